package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

// Stand-in for the SelfieLife backend, which cannot be had: one port on 127.0.0.1 that answers the app's
// POST /x.php calls (form-encoded and multipart) from the state it keeps, and serves the chat's socket.io events.
public class StandInServer {

    public static final String UNAUTHORISED_ACCESS = "Unauthorised access";

    public interface Endpoint {
        Map<String, Object> answer(Map<String, String> in, Map<String, byte[]> files) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private final SocketIOServer socketServer;
    public final int port;
    public final Accounts accounts;
    public final Posts posts;
    public final Notifications notifications;
    // uploads and the sticker files, served back under /media/<username>/<file>
    private final Map<String, byte[]> media = new HashMap<>();

    public StandInServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength(64 * 1024 * 1024);
        socketServer = new SocketIOServer(config);
        socketServer.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void initChannel(Channel ch) throws Exception {
                super.initChannel(ch);
                ch.pipeline().addBefore(WRONG_URL_HANDLER, "api", new ApiHandler());
            }
        });
        accounts = new Accounts(this);
        posts = new Posts(this);
        notifications = new Notifications(this);
        Stickers.serve(this);
        Frames.serve(this);
        Tags.serve(this);
        new Referral(this);
        new Places(this);
        new Stories(this);
        new Profiles(this);
        new Chat(this, endpoints::get);
        // last: it wraps the profile and hashtag endpoints registered above
        new Search(this, endpoints::get);
    }

    // Keeps an upload under /media/<username>/<name> and answers the bare file name the app builds its URL from.
    public String store(String username, String name, byte[] bytes) {
        media.put("/media/" + username + "/" + name, bytes);
        return name;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    public SocketIOServer sockets() {
        return socketServer;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public StandInServer start() {
        socketServer.start();
        return this;
    }

    public void stop() {
        socketServer.stop();
    }

    public static Map<String, Object> reply(boolean result, String reason, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", String.valueOf(result));
        reply.put("reason", reason);
        if (data != null) {
            reply.put("user_suggested_data", data);
        }
        return reply;
    }

    public static Map<String, Object> unauthorised() {
        return reply(false, UNAUTHORISED_ACCESS, null);
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    synchronized String answer(String path, Map<String, String> in, Map<String, byte[]> files) throws Exception {
        Endpoint endpoint = endpoints.get(path);
        Map<String, Object> reply = endpoint == null ? reply(false, "Unknown request " + path, null) : endpoint.answer(in, files);
        return gson.toJson(reply);
    }

    private class ApiHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            String body;
            HttpResponseStatus status = HttpResponseStatus.OK;
            try {
                Map<String, String> in = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                if (request.method() == HttpMethod.POST) {
                    HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
                    for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                        if (data instanceof FileUpload) {
                            FileUpload upload = (FileUpload) data;
                            files.put(upload.getName(), upload.get());
                            in.put(upload.getName(), upload.getFilename());
                        } else if (data instanceof Attribute) {
                            in.put(data.getName(), ((Attribute) data).getValue());
                        }
                    }
                    decoder.destroy();
                }
                QueryStringDecoder uri = new QueryStringDecoder(request.uri());
                for (Map.Entry<String, java.util.List<String>> parameter : uri.parameters().entrySet()) {
                    in.put(parameter.getKey(), parameter.getValue().get(0));
                }
                byte[] file = media.get(uri.path());
                if (request.method() == HttpMethod.GET && file != null) {
                    FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(file));
                    response.headers().set(HttpHeaderNames.CONTENT_LENGTH, file.length);
                    ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
                    return;
                }
                body = answer(uri.path(), in, files);
            } catch (Exception e) {
                status = HttpResponseStatus.INTERNAL_SERVER_ERROR;
                body = gson.toJson(reply(false, String.valueOf(e), null));
            } finally {
                request.release();
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                    Unpooled.copiedBuffer(body, StandardCharsets.UTF_8));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // Starts the stand-in server: `java standin.StandInServer [port]`; prints the URL the app's setting takes.
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : freePort();
        new StandInServer(port).start();
        System.out.println("SERVER http://127.0.0.1:" + port);
    }
}
