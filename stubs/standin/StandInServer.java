/*
 * Stand-in for the SDK's servers, on loopback only: the agreement server (protocol search and
 * push) and the gyro endpoint. It is not the real service. Protocol search answers from the
 * merchants' agreements in merchants.json beside this file; push and gyro record what they receive.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velletix.android.device.sdk.agreement.agrementhttp.NetResponseUtils;
import com.velletix.android.device.sdk.agreement.agrementutils.Constant;
import com.velletix.android.device.sdk.repository.GatherConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    /** The key GyroPusher encrypts with; AES/ECB/PKCS5Padding, Base64. */
    private static final String GYRO_KEY = "YOUR_AES_KEY_16B";
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Object> merchants;
    /** Each push received: deviceId, functionCode, subProductType, status, memberId. */
    public final List<Map<String, Object>> pushes = new CopyOnWriteArrayList<>();
    /** Each gyro message received, decrypted: CST, xyz, angle, sendTime. */
    public final List<Map<String, Object>> gyroReadings = new CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("merchants.json")) {
            merchants = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MAP);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path(Constant.URL_VELLETIX_AGREMENT_SEACH), this::search);
        server.createContext(path(Constant.URL_VELLETIX_AGREMENT_SAVE), this::push);
        server.createContext(path(GatherConfig.GYRO_URL), this::gyro);
    }

    /** Starts on a free loopback port and points the SDK's agreement and gyro URLs at it. */
    public static StandInServer start() throws IOException {
        StandInServer stub = new StandInServer();
        stub.server.start();
        NetResponseUtils.SEARCH_URL = stub.url(Constant.URL_VELLETIX_AGREMENT_SEACH);
        NetResponseUtils.SAVE_URL = stub.url(Constant.URL_VELLETIX_AGREMENT_SAVE);
        GatherConfig.GYRO_URL = stub.url(GatherConfig.GYRO_URL);
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private String url(String realUrl) throws IOException {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path(realUrl);
    }

    private static String path(String url) throws IOException {
        return new URL(url).getPath();
    }

    private void search(HttpExchange exchange) throws IOException {
        Object agreement = merchants.get(String.valueOf(readJson(exchange).get("memberId")));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (agreement == null) {
            answer.put("success", false);
            answer.put("errorCode", "E4004");
            answer.put("errorMsg", "商户不存在");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("merchantAgreement", agreement);
            answer.put("success", true);
            answer.put("errorCode", "00000");
            answer.put("errorMsg", "");
            answer.put("data", data);
        }
        reply(exchange, 200, answer);
    }

    private void push(HttpExchange exchange) throws IOException {
        pushes.add(readJson(exchange));
        reply(exchange, 200, Map.of("success", true, "errorCode", "00000", "errorMsg", ""));
    }

    private void gyro(HttpExchange exchange) throws IOException {
        Map<String, Object> reading;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(GYRO_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] message = Base64.getDecoder().decode(String.valueOf(readJson(exchange).get("message")));
            reading = gson.fromJson(new String(cipher.doFinal(message), StandardCharsets.UTF_8), MAP);
        } catch (Exception e) {
            reply(exchange, 400, Map.of("success", false, "errorMsg", "message cannot be decrypted"));
            return;
        }
        gyroReadings.add(reading);
        reply(exchange, 200, Map.of("success", true));
    }

    private Map<String, Object> readJson(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, Object> json = gson.fromJson(body.toString(StandardCharsets.UTF_8), MAP);
        return json == null ? new LinkedHashMap<>() : json;
    }

    private void reply(HttpExchange exchange, int status, Map<String, Object> answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
