package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static standin.StandInServer.map;
import static standin.StandInServer.reply;

// Stand-in for Giphy's sticker and GIF search (the shape Util.Sticker reads: data[].images.original_still.url)
// and for the app's own get_selfie_sticker.php, both answered from the sticker files this server holds.
class Stickers {

    static final String[] NAMES = {"heart", "smile", "star", "party"};
    static final Color[] COLORS = {Color.RED, Color.YELLOW, Color.ORANGE, Color.MAGENTA};

    static void serve(StandInServer server) {
        for (int i = 0; i < NAMES.length; i++) {
            server.store("stickers", NAMES[i] + ".png", picture(COLORS[i], "png"));
            server.store("stickers", NAMES[i] + ".gif", picture(COLORS[i], "gif"));
        }
        for (String kind : new String[]{"gifs", "stickers"}) {
            String extension = kind.equals("gifs") ? ".gif" : ".png";
            StandInServer.Endpoint search = (in, files) -> {
                // The api_key, limit and offset parameters that Giphy takes are ignored, and
                // trending filters by q as well, which with no q matches every name.
                String query = in.getOrDefault("q", "").toLowerCase();
                List<Object> data = new ArrayList<>();
                for (String name : NAMES) {
                    if (name.contains(query)) {
                        String url = server.url("/media/stickers/" + name + extension);
                        // Each result carries only an id and one rendition of a 32-pixel picture,
                        // where Giphy returns many more fields and renditions.
                        data.add(map("id", kind + "_" + name, "images", map("original_still", map("url", url))));
                    }
                }
                return map("data", data);
            };
            server.on("/v1/" + kind + "/trending", search);
            server.on("/v1/" + kind + "/search", search);
        }
        Posts.onAuthorised(server, "/get_selfie_sticker.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            for (String name : NAMES) {
                list.add(map("id", name, "url", server.url("/media/stickers/" + name + ".gif")));
            }
            return reply(true, "Stickers", map("endless_info", list));
        });
    }

    private static byte[] picture(Color color, String format) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillOval(2, 2, 28, 28);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
