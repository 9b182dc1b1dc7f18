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

// The selfie frames of the photo editor (get_selfie_frame.php, FramesController): frame pictures this server makes at
// start, a coloured border with a clear middle, served under /media/frames/<frame_name>; all on page 1.
class Frames {

    static final String[] NAMES = {"gold", "silver", "rose"};
    static final Color[] COLORS = {Color.ORANGE, Color.LIGHT_GRAY, Color.PINK};

    static void serve(StandInServer server) {
        for (int i = 0; i < NAMES.length; i++) {
            server.store("frames", NAMES[i] + ".png", frame(COLORS[i]));
        }
        Posts.onAuthorised(server, "/get_selfie_frame.php", (me, in, files) -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < NAMES.length && Posts.parse(in.get("page")) <= 1; i++) {
                list.add(map("frame_id", String.valueOf(i + 1), "frame_name", NAMES[i] + ".png"));
            }
            return list.isEmpty() ? reply(false, Posts.NO_DATA_FOUND, null) : reply(true, "Frames", map("endless_info", list));
        });
    }

    private static byte[] frame(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 64);
        graphics.setComposite(java.awt.AlphaComposite.Clear);
        graphics.fillRect(6, 6, 52, 52);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
