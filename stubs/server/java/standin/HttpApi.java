/*
 * Stand-in for the app's server, used by tests and the start: the HTTPS endpoints of
 * api.example, server.example, rechargeserver.example and reports.example, as the app's Volley
 * callers use them. Every request is signed (Http-X-User, Http-X-Hash, Http-X-Request-Time).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class HttpApi implements HttpHandler {

    private final State state;

    HttpApi(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            answer = String.valueOf(route(ex));
        } catch (State.Refusal r) {
            status = r.status;
            answer = message(r.getMessage());
        } catch (JSONException e) {
            status = 400;
            answer = message("Petición inválida");
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            status = 500;
            answer = message("Error interno del servidor");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange ex) throws IOException, State.Refusal, JSONException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "")
                .toLowerCase(Locale.ROOT);
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JSONObject body = body(ex);
        String[] seg = path.replaceAll("^/+", "").split("/");
        String tail = seg.length == 2 ? seg[1] : null;
        if (seg.length > 2) {
            throw new State.Refusal(404, "Recurso no encontrado");
        }

        State.Account a = state.authenticate(ex.getRequestHeaders().getFirst("Http-X-User"),
                ex.getRequestHeaders().getFirst("Http-X-Hash"),
                ex.getRequestHeaders().getFirst("Http-X-Request-Time"));
        if (ex.getRequestHeaders().containsKey("GCM-Token")) {
            synchronized (state) {
                a.gcmToken = ex.getRequestHeaders().getFirst("GCM-Token");
            }
        }

        if (host.equals("api.example")) {
            if (path.equals("/register") && method.equals("POST")) {
                return new JSONObject().put("data", state.register(a));
            }
            if (path.equals("/rates") && method.equals("GET")) {
                return state.rates();
            }
            if (path.equals("/recharge") && method.equals("POST")) {
                return state.recharge(a, body);
            }
        } else if (host.equals("server.example")) {
            if (path.equals("/balance") && method.equals("GET")) {
                return state.balance(a);
            }
            if (path.equals("/paymentreseller") && method.equals("POST")) {
                return state.addPayment(a, body);
            }
            if (seg[0].equals("reseller")) {
                if (tail == null && method.equals("GET")) {
                    return state.resellers(a);
                }
                if (tail == null && method.equals("POST")) {
                    return state.addReseller(a, body);
                }
                if ("prices".equals(tail) && method.equals("GET")) {
                    return state.prices();
                }
                if (tail != null && method.equals("PUT")) {
                    return state.updateReseller(a, State.toInt(tail), body);
                }
                if (tail != null && method.equals("DELETE")) {
                    return state.deleteReseller(a, State.toInt(tail));
                }
            }
            if (seg[0].equals("userreseller")) {
                if (tail == null && method.equals("GET")) {
                    return state.users(a);
                }
                if (tail == null && method.equals("POST")) {
                    return state.addUser(a, body);
                }
                if ("recovery".equals(tail) && method.equals("POST")) {
                    return state.recoverPassword(a, body);
                }
                if (tail != null && method.equals("PUT")) {
                    return state.updateUser(a, State.toInt(tail), body);
                }
                if (tail != null && method.equals("DELETE")) {
                    return state.deleteUser(a, State.toInt(tail));
                }
            }
        } else if (host.equals("rechargeserver.example")) {
            if (path.equals("/update") && method.equals("GET")) {
                return state.update(a, State.ids(query.get("rechargeIds")));
            }
            if (path.equals("/cancel") && method.equals("PUT")) {
                Object ids = body == null ? null : body.opt("rechargeIds");
                return new JSONObject().put("recharges", state.cancel(a, State.ids(ids)));
            }
        } else if (host.equals("reports.example")) {
            if (path.equals("/stats") && method.equals("POST")) {
                return state.stats(a, query.get("startDate"), query.get("endDate"));
            }
            if (path.equals("/report") && method.equals("POST")) {
                return state.report(a, body);
            }
        }
        throw new State.Refusal(404, "Recurso no encontrado");
    }

    private static JSONObject body(HttpExchange ex) throws IOException, JSONException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? null : new JSONObject(text);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return out;
    }

    static String message(String text) {
        try {
            return new JSONObject().put("message", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
