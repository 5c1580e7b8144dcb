package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the milk-collection REST API that util/Rest.java calls. It is not that API: a small
 * server on localhost with only the calls Rest makes, holding its state in memory per schema (the
 * Schema header), loaded from a JSON file (dados.json beside it). Prints one line per request.
 * Run: java -cp gson.jar stubs/api/ApiStub.java [porta] [dados.json]
 */
public class ApiStub {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Items received and data served for one schema. */
    public static class Esquema {
        public final Map<String, Map<String, Object>> veiculos = new LinkedHashMap<>();
        public final Map<String, Map<String, Object>> coletores = new LinkedHashMap<>();
        public final Map<String, Map<String, Object>> produtores = new LinkedHashMap<>();
        public final Map<String, Map<String, Object>> rotas = new LinkedHashMap<>();
        public List<Map<String, Object>> protocolos = new ArrayList<>();
        public List<Map<String, Object>> adiantamentos = new ArrayList<>();
    }

    private final HttpServer server;
    private final List<Map<String, Object>> usuarios;
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    private final Map<String, Esquema> esquemas = new ConcurrentHashMap<>();

    public ApiStub(int porta, Path dados) throws IOException {
        Map<String, Object> inicial = GSON.fromJson(Files.readString(dados), new TypeToken<Map<String, Object>>() {}.getType());
        usuarios = (List<Map<String, Object>>) inicial.get("usuarios");
        Map<String, Map<String, Object>> porEsquema = (Map<String, Map<String, Object>>) inicial.get("esquemas");
        porEsquema.forEach((nome, valores) -> {
            Esquema esquema = esquema(nome);
            esquema.protocolos = (List<Map<String, Object>>) valores.getOrDefault("protocolos", new ArrayList<>());
            esquema.adiantamentos = (List<Map<String, Object>>) valores.getOrDefault("adiantamentos", new ArrayList<>());
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/api/", this::atender);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dados = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/api/dados.json");
        new ApiStub(porta, dados);
        System.out.println("API (stand-in) em http://localhost:" + porta + "/api/");
    }

    public Esquema esquema(String nome) {
        return esquemas.computeIfAbsent(String.valueOf(nome), n -> new Esquema());
    }

    public int porta() {
        return server.getAddress().getPort();
    }

    public void parar() {
        server.stop(0);
    }

    private synchronized void atender(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath().substring("/api/".length());
        String metodo = troca.getRequestMethod();
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String nomeEsquema = troca.getRequestHeaders().getFirst("Schema");
        Object resposta;
        int status = 200;
        String feito;
        try {
            if (caminho.equals("tema")) {
                resposta = Map.of("nome", "Coleta de leite", "cor", "#1f6f43");
                feito = "tema servido";
            } else if (caminho.equals("login")) {
                Map<String, String> form = formulario(corpo);
                Map<String, Object> usuario = usuarios.stream().filter(u -> u.get("email").equals(form.get("email"))
                        && u.get("senha").equals(form.get("senha"))).findFirst().orElse(null);
                if (usuario == null) {
                    status = 401;
                    resposta = Map.of("message", "Usuário ou senha inválidos.");
                    feito = "login recusado para " + form.get("email");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, usuario);
                    resposta = Map.of("access_token", token, "token_type", "Bearer");
                    feito = "login de " + form.get("email") + ", novo token";
                }
            } else {
                String autorizacao = troca.getRequestHeaders().getFirst("Authorization");
                Map<String, Object> usuario = autorizacao == null ? null
                        : tokens.get(autorizacao.substring(autorizacao.indexOf(' ') + 1));
                if (usuario == null) {
                    status = 401;
                    resposta = Map.of("message", "Token inválido ou expirado.");
                    feito = "recusado: token inválido";
                } else if (caminho.equals("user")) {
                    Map<String, Object> dados = new LinkedHashMap<>(usuario);
                    dados.remove("senha");
                    resposta = dados;
                    feito = "usuário " + usuario.get("email");
                } else {
                    Esquema esquema = esquema(nomeEsquema);
                    Object[] retorno = operar(esquema, metodo, caminho, troca.getRequestURI().getQuery(), corpo);
                    status = (Integer) retorno[0];
                    resposta = retorno[1];
                    feito = (String) retorno[2];
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            resposta = Map.of("message", "Requisição inválida: " + e);
            feito = "erro: " + e;
        }
        System.out.println("[" + nomeEsquema + "] " + metodo + " " + caminho + " -> " + status + ": " + feito);
        byte[] bytes = GSON.toJson(resposta).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private Object[] operar(Esquema esquema, String metodo, String caminho, String consulta, String corpo) {
        Map<String, String> parametros = consulta == null ? Map.of() : formulario(consulta);
        switch (metodo + " " + caminho) {
            case "POST veiculo/batch":
                return lote(esquema.veiculos, corpo, "veiculos", "veículos");
            case "POST coletor/batch":
                return lote(esquema.coletores, corpo, "coletores", "coletores");
            case "POST produtor/batch":
                return lote(esquema.produtores, corpo, "produtores", "produtores");
            case "POST rota/batch":
                return lote(esquema.rotas, corpo, "rotas", "rotas");
            case "GET integracao": {
                List<Map<String, Object>> lista = new ArrayList<>();
                for (Map<String, Object> protocolo : esquema.protocolos) {
                    if (protocolo.get("status").equals(parametros.get("status"))) lista.add(protocoloPublico(protocolo));
                }
                return new Object[] {200, Map.of("data", lista), lista.size() + " protocolos com status " + parametros.get("status")};
            }
            case "POST integracao":
                return registrarIntegracao(esquema, GSON.fromJson(valorCampo(corpo, "integracao"), Map.class));
            case "GET adiantamento-produtor": {
                List<String> situacoes = Arrays.asList(parametros.get("status").split(","));
                int limite = Integer.parseInt(parametros.getOrDefault("limit", "0"));
                List<Map<String, Object>> lista = new ArrayList<>();
                for (Map<String, Object> adiantamento : esquema.adiantamentos) {
                    if (situacoes.contains(adiantamento.get("status")) && (limite == 0 || lista.size() < limite)) lista.add(adiantamento);
                }
                return new Object[] {200, Map.of("data", lista), lista.size() + " adiantamentos com status " + situacoes};
            }
            case "POST adiantamento-produtor/sincronizar-status":
                return sincronizarAdiantamentos(esquema, GSON.fromJson(valorCampo(corpo, "registros"), List.class));
            default:
                if (metodo.equals("POST") && caminho.matches("integracao/\\d+/iniciar-dtb")) {
                    return iniciar(esquema, Long.parseLong(caminho.split("/")[1]), GSON.fromJson(corpo, Map.class));
                }
                return new Object[] {404, Map.of("message", "Rota não encontrada."), "rota desconhecida"};
        }
    }

    private Object[] lote(Map<String, Map<String, Object>> guardados, String corpo, String campo, String nome) {
        List<Map<String, Object>> itens = GSON.fromJson(valorCampo(corpo, campo), new TypeToken<List<Map<String, Object>>>() {}.getType());
        int adicionados = 0;
        int modificados = 0;
        for (Map<String, Object> item : itens) {
            String chave = item.get("codinterno") + (item.containsKey("codendereco") ? "/" + item.get("codendereco") : "");
            Map<String, Object> anterior = guardados.put(chave, item);
            if (anterior == null) adicionados++;
            else if (!anterior.equals(item)) modificados++;
        }
        Map<String, Object> contadores = new LinkedHashMap<>();
        contadores.put("processados", itens.size());
        contadores.put("adicionados", adicionados);
        contadores.put("modificados", modificados);
        return new Object[] {200, contadores, itens.size() + " " + nome + " recebidos, " + adicionados + " novos, " + modificados + " alterados"};
    }

    private Map<String, Object> protocoloPublico(Map<String, Object> protocolo) {
        Map<String, Object> publico = new LinkedHashMap<>();
        for (String campo : new String[] {"id", "status", "rota", "veiculo", "coletor", "coletas"}) publico.put(campo, protocolo.get(campo));
        if (protocolo.get("romaneio") != null) publico.put("integracao", Map.of("romaneio", protocolo.get("romaneio")));
        return publico;
    }

    private Map<String, Object> protocolo(Esquema esquema, Object id) {
        for (Map<String, Object> protocolo : esquema.protocolos) {
            if (((Number) protocolo.get("id")).longValue() == ((Number) id).longValue()) return protocolo;
        }
        return null;
    }

    private Object[] iniciar(Esquema esquema, long id, Map<String, Object> pedido) {
        Map<String, Object> protocolo = protocolo(esquema, id);
        boolean autorizado = protocolo != null && "NP".equals(protocolo.get("status"));
        if (autorizado) {
            Set<Object> enviadas = new HashSet<>((List<Object>) pedido.get("coletas"));
            Set<Object> guardadas = new HashSet<>();
            for (Map<String, Object> coleta : (List<Map<String, Object>>) protocolo.get("coletas")) guardadas.add(coleta.get("id"));
            autorizado = enviadas.equals(guardadas);
        }
        if (!autorizado) return new Object[] {200, Map.of("autorizado", false), "protocolo " + id + " não autorizado"};
        int tentativa = ((Number) protocolo.getOrDefault("tentativas", 0L)).intValue() + 1;
        protocolo.put("tentativas", tentativa);
        protocolo.put("status", "EP");
        return new Object[] {200, Map.of("autorizado", true, "tentativa_integracao", id + "-" + tentativa),
                "protocolo " + id + " autorizado, tentativa " + tentativa};
    }

    private Object[] registrarIntegracao(Esquema esquema, Map<String, Object> integracao) {
        Map<String, Object> protocolo = protocolo(esquema, ((Map<String, Object>) integracao.get("protocolo")).get("id"));
        if (protocolo == null) return new Object[] {404, Map.of("message", "Protocolo não encontrado."), "protocolo desconhecido"};
        int nintegradas = ((Number) integracao.get("nintegradas")).intValue();
        protocolo.put("romaneio", integracao.get("romaneio"));
        protocolo.put("mensagem", integracao.get("mensagem"));
        protocolo.put("status", nintegradas == 0 ? "P" : "F");
        for (Map<String, Object> enviada : (List<Map<String, Object>>) integracao.get("coletas")) {
            for (Map<String, Object> coleta : (List<Map<String, Object>>) protocolo.get("coletas")) {
                if (Objects.equals(coleta.get("id"), enviada.get("id"))) {
                    coleta.put("mensagem", enviada.get("mensagem"));
                    coleta.put("conferencia_erp", enviada.get("conferencia_erp"));
                }
            }
        }
        Map<String, Object> contadores = new LinkedHashMap<>();
        contadores.put("processados", 1);
        contadores.put("integrados", integracao.get("integradas"));
        contadores.put("erros", nintegradas);
        return new Object[] {200, contadores, "protocolo " + protocolo.get("id") + " romaneio " + integracao.get("romaneio")
                + " status " + protocolo.get("status")};
    }

    private Object[] sincronizarAdiantamentos(Esquema esquema, List<Map<String, Object>> registros) {
        int atualizados = 0;
        for (Map<String, Object> registro : registros) {
            Map<String, Object> alvo = null;
            for (Map<String, Object> adiantamento : esquema.adiantamentos) {
                if (registro.get("id") != null ? Objects.equals(adiantamento.get("id"), registro.get("id"))
                        : registro.get("hash_erp") != null ? Objects.equals(adiantamento.get("hash_erp"), registro.get("hash_erp"))
                        : registro.get("codigo_erp") != null && Objects.equals(adiantamento.get("codigo_erp"), registro.get("codigo_erp"))) {
                    alvo = adiantamento;
                }
            }
            if (alvo == null) continue;
            if ("ERRO".equals(registro.get("status"))) {
                alvo.put("status", "ERRO");
                alvo.put("mensagem", registro.get("mensagem"));
            } else {
                for (Map.Entry<String, Object> campo : registro.entrySet()) {
                    if (!campo.getKey().equals("id") && campo.getValue() != null) alvo.put(campo.getKey(), campo.getValue());
                }
                if (registro.get("id") != null) alvo.put("status", "ABERTO");
            }
            atualizados++;
        }
        Map<String, Object> contadores = new LinkedHashMap<>();
        contadores.put("atualizados", atualizados);
        contadores.put("ignorados", registros.size() - atualizados);
        return new Object[] {200, contadores, registros.size() + " registros, " + atualizados + " atualizados"};
    }

    /** The value of one form field, decoded as a form body is. */
    private static String valorCampo(String corpo, String campo) {
        return formulario(corpo).get(campo);
    }

    private static Map<String, String> formulario(String texto) {
        Map<String, String> campos = new LinkedHashMap<>();
        for (String par : texto.split("&")) {
            String[] partes = par.split("=", 2);
            campos.put(partes[0], partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
        }
        return campos;
    }
}
