/*
 * Stand-in for the maker's resource server, which can't be had here: the JDK's HTTP server on
 * this machine, at the address of the resource.server setting, serving the three names the game
 * posts to from a catalog file (catalog.json) and the icon files beside it (icons/).
 */
package com.li.game.bird.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ResourceServer {

    private final HttpServer server;
    private final File dir;

    private ResourceServer(File dir) throws IOException {
        this.dir = dir;
        URI uri = URI.create(System.getProperty("resource.server"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath() + "refreshResource", new Handler() {
            @Override
            String answer(JSONObject request) throws IOException {
                JSONArray appList = new JSONArray();
                for (Object app : catalog()) {
                    if (((JSONObject) app).getIntValue("channelType") == request.getIntValue("channel_type")) {
                        appList.add(app);
                    }
                }
                JSONObject group = new JSONObject();
                group.put("flag", "success");
                group.put("appList", appList);
                return group.toJSONString();
            }
        });
        server.createContext(uri.getPath() + "downLoadIcon", new Handler() {
            @Override
            String answer(JSONObject request) throws IOException {
                JSONObject info = new JSONObject();
                info.put("flag", "fail");
                for (Object item : catalog()) {
                    JSONObject app = (JSONObject) item;
                    File icon = new File(dir, "icons/" + app.getString("appIconName"));
                    if (app.getIntValue("appId") == request.getIntValue("app_id") && icon.isFile()) {
                        info.put("flag", "success");
                        info.put("byteArr", Files.readAllBytes(icon.toPath()));
                    }
                }
                return info.toJSONString();
            }
        });
        server.createContext(uri.getPath() + "queryAppNum", new Handler() {
            @Override
            String answer(JSONObject request) throws IOException {
                return String.valueOf(catalog().size());
            }
        });
        server.start();
    }

    /** Serves the catalog in dir (catalog.json and icons/). */
    public static ResourceServer start(File dir) throws IOException {
        return new ResourceServer(dir);
    }

    public void stop() {
        server.stop(0);
    }

    private JSONArray catalog() throws IOException {
        byte[] content = Files.readAllBytes(new File(dir, "catalog.json").toPath());
        return JSON.parseArray(new String(content, StandardCharsets.UTF_8));
    }

    private abstract static class Handler implements HttpHandler {

        abstract String answer(JSONObject request) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] body = exchange.getRequestBody().readAllBytes();
            JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            byte[] answer = answer(request != null ? request : new JSONObject()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
    }
}
