package br.com.alvotor.mercurydtb;

import br.com.alvotor.mercurydtb.modelord.CnetLatEmpresa;
import br.com.alvotor.mercurydtb.modelord.CnetLatProdutor;
import br.com.alvotor.mercurydtb.modelord.CnetLatRota;
import br.com.alvotor.mercurydtb.modelord.CnetLatRotaprodutor;
import br.com.alvotor.mercurydtb.modelord.CnetLatTransportador;
import br.com.alvotor.mercurydtb.modelord.CnetLatVeiculo;
import br.com.alvotor.mercurydtb.modelord.Latromaneio;
import br.com.alvotor.mercurydtb.modelord.LatromaneioId;
import br.com.alvotor.mercurydtb.modelord.Latromaneioprodutor;
import br.com.alvotor.mercurydtb.modelord.LatromaneioprodutorId;
import br.com.alvotor.mercurydtb.modelord.Latromaneioprodutortanque;
import br.com.alvotor.mercurydtb.modelord.LatromaneioprodutortanqueId;
import br.com.alvotor.mercurydtb.modelwsr.AdiantamentoProdutor;
import br.com.alvotor.mercurydtb.modelwsr.Coleta;
import br.com.alvotor.mercurydtb.modelwsr.ColetaTanques;
import br.com.alvotor.mercurydtb.modelwsr.Coletor;
import br.com.alvotor.mercurydtb.modelwsr.Integracao;
import br.com.alvotor.mercurydtb.modelwsr.Municipio;
import br.com.alvotor.mercurydtb.modelwsr.Pessoa;
import br.com.alvotor.mercurydtb.modelwsr.Produtor;
import br.com.alvotor.mercurydtb.modelwsr.ProdutorAcerto;
import br.com.alvotor.mercurydtb.modelwsr.Protocolo;
import br.com.alvotor.mercurydtb.modelwsr.Rota;
import br.com.alvotor.mercurydtb.modelwsr.RotaProdutor;
import br.com.alvotor.mercurydtb.modelwsr.Veiculo;
import br.com.alvotor.mercurydtb.rest.Paginator;
import br.com.alvotor.mercurydtb.rest.Receptor;
import br.com.alvotor.mercurydtb.util.ConferenciaErp;
import br.com.alvotor.mercurydtb.util.HibernateUtil;
import br.com.alvotor.mercurydtb.util.Rest;
import br.com.alvotor.mercurydtb.util.RomaneioGuard;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.hibernate.FlushMode;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.ini4j.Ini;

/**
 * Holds no instance state; every member is static, so one JVM runs at most one set of timers and
 * shares one pair of receptor lists across all worker threads.
 */
public class MercuryDTB {

    /**
     * MAIN supplies configuration values through get(section, key) and receives every log line;
     * REST performs every API call and holds the logged-in user whose receptors drive all
     * per-company loops.
     */
    private static final DtbContext MAIN = DtbRuntime.context();
    private static final Rest REST = DtbRuntime.rest();
    /**
     * Set only inside shutdown, under the class lock, and nothing in this class sets it back to
     * false. Once set, startIntegracao and every executar*Async method refuse to start anything
     * for the rest of the process.
     */
    private static volatile boolean shuttingDown = false;
    /**
     * Filled in parallel with receptores by getEmpresa: entry i of each list comes from the same
     * match, the local company row and the API receptor with equal company and branch codes.
     */
    private static List<CnetLatEmpresa> empresas = new ArrayList<>();
    /**
     * The list every integration iterates. Several jobs also read receptores.get(0) alone to look
     * up the ERP configuration table, which they then apply to all receptors.
     */
    private static List<Receptor> receptores = new ArrayList<>();
    /**
     * Each Timer has its own background thread. startIntegracao treats a non-null timerColeta as
     * "already started", and stopIntegracao sets all five back to null so a later start is
     * possible.
     */
    private static Timer timerColeta, timerRota, timerColetor, timerProdutor, timerCaminhao;
    /**
     * Stamped by each timer task just before it calls the async launcher, so they record when a
     * tick fired, including ticks that were skipped because the previous run had not finished.
     * They are null until the first tick.
     */
    private static Date lastColeta, lastRota, lastCaminhao, lastColetor, lastProdutor;

    //Verifica se já existe um processo de integração executando
    private static volatile boolean caminhaoRodando = false;
    /**
     * Each flag is set inside its synchronized launcher and cleared in the worker thread's finally
     * block, so an exception in a job still frees the next tick.
     */
    private static volatile boolean produtorRodando = false;
    private static volatile boolean coletorRodando = false;
    private static volatile boolean rotaRodando = false;
    private static volatile boolean coletaRodando = false;
    /**
     * Guards getEmpresa rather than a timer job. A second concurrent load returns at once instead
     * of clearing the lists while the first load is still filling them.
     */
    private static volatile boolean empresaRodando = false;
    /**
     * conf.ini is read and rewritten by several worker threads. A read during another thread's
     * store sees a truncated file, and storing that copy would drop the whole configuration.
     */
    private static final Object CONF_INI = new Object();

    /*
     *  Inicia o service de integração
     */
    static void startIntegracao() {

        // Only timerColeta is checked, because all five timers are created together here and
        // nulled together in stopIntegracao.
        if (timerColeta != null || shuttingDown) {
            return;
        }

        // Each job has its own key in the [intervalos] section, converted by
        // ServiceContext.intervalMillis into the timer period passed to schedule below.
        long tempoCaminhao = ServiceContext.intervalMillis(MAIN.get("intervalos", "caminhao"));
        long tempoProdutor = ServiceContext.intervalMillis(MAIN.get("intervalos", "produtor"));
        long tempoColetor = ServiceContext.intervalMillis(MAIN.get("intervalos", "coletor"));
        long tempoRota = ServiceContext.intervalMillis(MAIN.get("intervalos", "rota"));
        long tempoColeta = ServiceContext.intervalMillis(MAIN.get("intervalos", "coleta"));

        log("Iniciando integração...");

        // Carrega empresas/laticínios somente se ainda não carregou.
        if (receptores.isEmpty()) {
            // Loads the receptor lists once before the timers start. The jobs still reload on
            // their own when they find the lists empty.
            getEmpresa();
        }

        //Inicia o timer para caminhões na quantidade de tempo que foi declarado
        timerCaminhao = new Timer();
        // A delay of 0 runs the first tick immediately. schedule(task, delay, period) measures
        // each period from the previous tick, and the task only launches a thread and returns, so
        // ticks stay close to the configured interval whatever the job takes.
        timerCaminhao.schedule(new TimerTask() {
            @Override
            public void run() {
                lastCaminhao = new Date();
                executarCaminhaoAsync();
            }
        }, 0, tempoCaminhao);

        //Inicia o timer para produtores na quantidade de tempo que foi declarado
        timerProdutor = new Timer();
        timerProdutor.schedule(new TimerTask() {
            @Override
            public void run() {
                lastProdutor = new Date();
                executarProdutorAsync();
            }
        }, 0, tempoProdutor);

        //Inicia o timer para coletores na quantidade de tempo que foi declarado
        timerColetor = new Timer();
        timerColetor.schedule(new TimerTask() {
            @Override
            public void run() {
                lastColetor = new Date();
                executarColetorAsync();
            }
        }, 0, tempoColetor);

        //Inicia o timer para rotas na quantidade de tempo que foi declarado
        timerRota = new Timer();
        timerRota.schedule(new TimerTask() {
            @Override
            public void run() {
                lastRota = new Date();
                executarRotaAsync();
            }
        }, 0, tempoRota);

        //Inicia o timer para coletas na quantidade de tempo que foi declarado
        timerColeta = new Timer();
        timerColeta.schedule(new TimerTask() {
            @Override
            public void run() {
                lastColeta = new Date();
                // This tick runs three jobs in sequence on one thread: collections, then advance
                // inserts, then advance status sync, all in executarColetaAsync.
                executarColetaAsync();
            }
        }, 0, tempoColeta);
    }

    /*
     *  Para o service de integração
     */
    static void stopIntegracao() {
        // Cancelling a Timer stops future ticks but leaves worker threads that are already running
        // untouched. Waiting for those is done by shutdown, not here.
        log("Parando integração...", "red");
        if (timerCaminhao != null) {
            timerCaminhao.cancel();
        }
        if (timerColeta != null) {
            timerColeta.cancel();
        }
        if (timerColetor != null) {
            timerColetor.cancel();
        }
        if (timerProdutor != null) {
            timerProdutor.cancel();
        }
        if (timerRota != null) {
            timerRota.cancel();
        }
        // Nulling after cancel lets startIntegracao pass its timerColeta check again; a cancelled
        // Timer cannot accept new tasks.
        timerRota = null;
        timerProdutor = null;
        timerColetor = null;
        timerColeta = null;
        timerCaminhao = null;
    }

    /**
     * Returns true only when every Integracao- thread found has ended within one shared 90-second
     * budget. The flag is set under the same class lock that the synchronized executar*Async
     * methods take, so after this block no launcher can start a new thread.
     */
    static boolean shutdown() {
        synchronized (MercuryDTB.class) {
            shuttingDown = true;
        }
        stopIntegracao();
        // The deadline is shared, not per thread. If the first thread needs 60 s, all the others
        // together get the remaining 30 s; once it has passed, join is skipped and only isAlive
        // decides.
        long deadline = System.currentTimeMillis() + 90_000L;
        // Takes a snapshot of the live threads and keeps those whose names the launchers gave
        // them. Any other thread with the same prefix is waited for as well.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!thread.getName().startsWith("Integracao-")) {
                continue;
            }
            long remaining = deadline - System.currentTimeMillis();
            try {
                if (remaining > 0) {
                    thread.join(remaining);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status for the caller and reports an incomplete stop
                // rather than continuing to wait.
                Thread.currentThread().interrupt();
                return false;
            }
            // A worker that is still alive after its share of the budget ends the scan at once
            // with false; the remaining threads are not checked.
            if (thread.isAlive()) {
                log("Tempo limite de parada atingido; verifique a última integração antes de reiniciar.", "red");
                return false;
            }
        }
        return true;
    }

    /*
     *  Retorna a última data de integração de coletas
     */
    public static Date getLastColeta() {
        // Timer-tick time, not completion time. The same holds for the four getters below: each
        // returns the stamp its timer task writes before launching the job.
        return lastColeta;
    }

    /*
     *  Retorna a última data de integração de rotas
     */
    public static Date getLastRota() {
        return lastRota;
    }

    /*
     *  Retorna a última data de integração de caminhões
     */
    public static Date getLastCaminhao() {
        return lastCaminhao;
    }

    /*
     *  Retorna a última data de integração de coletores
     */
    public static Date getLastColetor() {
        return lastColetor;
    }

    /*
     *  Retorna a última data de integração de produtores
     */
    public static Date getLastProdutor() {
        return lastProdutor;
    }

    /**
     * Reads ERP vehicle rows that have a tank count, one row per vehicle and tank, and folds
     * consecutive rows for the same vehicle code into one Veiculo with up to five tank capacities.
     * The same list is then sent to every receptor schema. Failures are logged and stop the run,
     * and the session is always closed.
     */
    public static void integrarCaminhao() {
        // The session is opened before the receptor check, so the early return below has to close
        // it itself.
        Session sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
        // Carrega empresas/laticínios somente se ainda não carregou.
        if (empresas.isEmpty() || receptores.isEmpty()) {
            // Reloads when either list is empty. If the reload still yields no receptors there is
            // nothing to send to, so the job stops.
            getEmpresa();
            if (receptores.isEmpty()) {
                log("Verifique se o cadastro da empresa/laticinios foi realizado.", "red");
                sessionFB.close();
                return;
            }
        }
        log("Integrando veículos...");
        try {
            // Ordering by vehicle code is what the grouping below relies on: all tank rows of one
            // vehicle must be adjacent, or the vehicle would be split into several Veiculo
            // objects.
            List<CnetLatVeiculo> veiculos = sessionFB.createCriteria(CnetLatVeiculo.class)
                    .add(Restrictions.isNotNull("numerotanques"))
                    .addOrder(Order.asc("id.codigoveiculo"))
                    .list();
            List send = new ArrayList<>();
            // veiculo_id keeps the code of the previous row. i == 0 forces a new vehicle for the
            // first row even when that row's code happens to equal the initial 0.
            int i, veiculo_id = 0;
            Veiculo caminhao = null;
            for (i = 0; i < veiculos.size(); i++) {
                CnetLatVeiculo vei = veiculos.get(i);
                if (vei == null || vei.getId() == null) {
                    continue;
                }
                // Rows (10, tank 1), (10, tank 2), (12, tank 1) give two Veiculo objects: code 10
                // with tanque01 and tanque02 set, and code 12 with tanque01 only.
                if (i == 0 || vei.getId().getCodigoveiculo() != veiculo_id) {
                    caminhao = new Veiculo();
                    caminhao.setDescricao(vei.getDescricaoveiculo());
                    caminhao.setPlaca(vei.getPlaca());
                    caminhao.setCodinterno(vei.getId().getCodigoveiculo().toString());
                    send.add(caminhao);
                }
                // Tank numbers outside 1–5 are dropped silently. intValue() drops any fractional
                // part of the capacity.
                switch (vei.getId().getTanque()) {
                    case 1:
                        caminhao.setTanque01(vei.getCapacidadetanquelt().intValue());
                        break;
                    case 2:
                        caminhao.setTanque02(vei.getCapacidadetanquelt().intValue());
                        break;
                    case 3:
                        caminhao.setTanque03(vei.getCapacidadetanquelt().intValue());
                        break;
                    case 4:
                        caminhao.setTanque04(vei.getCapacidadetanquelt().intValue());
                        break;
                    case 5:
                        caminhao.setTanque05(vei.getCapacidadetanquelt().intValue());
                        break;
                }
                veiculo_id = vei.getId().getCodigoveiculo();
            }
            log(send.size() + " veículos encontrados");
            // Vehicles are not filtered by company, so every receptor receives the same list; the
            // API reply is summarized in the log.
            receptores.forEach((receptor) -> {
                logRetornoApi("Veiculos", REST.veiculo(send, receptor.getSchema()));
            });
        } catch (Exception ex) {
            System.out.println("Erro ao tentar enviar veículo: " + ex.getMessage());
            log("Erro ao tentar enviar veículo: " + ex.getMessage(), "red");
            IntegradorLog.erro("Falha na integração de veículo.", ex);
        } finally {
            sessionFB.close();
        }
    }

    /**
     * Sends the active supplier-type producers of the first receptor's configuration table to
     * every receptor, each producer with its last three settlements for that receptor's company
     * and branch. A date marker kept in conf.ini under dt_produtores goes along with each request.
     */
    public static void integrarProdutor() {
        // Five years back is the window used when conf.ini cannot be read.
        long time = dataInicialIntegracao();
        try {
            // The read of the previous marker and the write of the new one happen under CONF_INI,
            // so another worker's store cannot interleave. The new marker is stored before any
            // producer is read or sent.
            synchronized (CONF_INI) {
            Ini ini = new Ini(new File("conf.ini", ""));
            // The previous run's marker becomes this run's time. Only an IOException falls back to
            // the five-year window; any other exception leaves the method here.
            time = ini.get("integracao", "dt_produtores", long.class);
            // setHours/setMinutes clear only hours and minutes, so the stored value is today at
            // 00:00 local time with the current seconds and milliseconds kept.
            Date hoje = new Date();
            hoje.setHours(0);
            hoje.setMinutes(0);
            ini.put("integracao", "dt_produtores", hoje.getTime());
            ini.store();
            }
        } catch (IOException ex) {
            time = dataInicialIntegracao();
        }

        Session sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
        // Carrega empresas/laticínios somente se ainda não carregou.
        if (empresas.isEmpty() || receptores.isEmpty()) {
            getEmpresa();
            if (receptores.isEmpty()) {
                log("Verifique se o cadastro da empresa/laticínios foi realizado.", "red");
                sessionFB.close();
                return;
            }
        }
        log("Integrando produtores...");
        try {
            // Asks the ERP procedure for the CLIFOR configuration table of the first receptor's
            // company. A null result throws at intValue() and ends the whole run through the outer
            // catch.
            SQLQuery query = sessionFB.createSQLQuery("SELECT (SELECT CD_TABELACONFEMP FROM CNET_OBTERTABELACONF(:codempresa,'CLIFOR',1)) AS CD_TABELACONFEMP FROM RDB$DATABASE;");
            query.setInteger("codempresa", receptores.get(0).getCodinterno());
            Integer CD_TABELACONFEMP = ((Integer) query.uniqueResult()).intValue();

            // The producer list is fetched once and shared by all receptors: type S, active
            // address, active record, the configuration table above, and a CNPJ/CPF present.
            List<CnetLatProdutor> produtores = sessionFB.createCriteria(CnetLatProdutor.class)
                    .add(Restrictions.eq("tipoprodutor", "S"))
                    .add(Restrictions.eq("situacaoendereco", "A"))
                    .add(Restrictions.eq("situacao", "A"))
                    .add(Restrictions.eq("id.codigotabelaconfprod", CD_TABELACONFEMP))
                    .add(Restrictions.isNotNull("cnpjcpf"))
                    .list();

            log(produtores.size() + " produtores encontrados");
            // Producer objects are rebuilt per receptor because their settlements depend on that
            // receptor's company and branch.
            for (Receptor receptor : receptores) {
                List send = new ArrayList<>();
                // After the first settlement lookup fails for this receptor, the remaining
                // producers are sent without settlements instead of retrying; the flag starts
                // false again for the next receptor.
                boolean erroIntegracaoAcerto = false;
                for (int i = 0; i < produtores.size(); i++) {
                    CnetLatProdutor prod = produtores.get(i);
                    Produtor produtor = new Produtor();

                    Pessoa pessoa = new Pessoa();
                    pessoa.setTipo(prod.getTipopessoa());
                    pessoa.setNome1(prod.getNomeprodutor());
                    // Both names carry the producer name. The document and the CEP below are
                    // reduced to digits, so a CEP written 12.345-678 becomes 12345678; a null CEP
                    // stays null.
                    pessoa.setNome2(prod.getNomeprodutor());
                    //Remove qualquer dado da string e mantém somente números
                    pessoa.setDoc(prod.getCnpjcpf().replaceAll("\\D+", ""));
                    pessoa.setEndereco(prod.getEndereco());
                    pessoa.setNumero(prod.getNumeroendereco());
                    pessoa.setBairro(prod.getBairro());
                    //Remove qualquer dado da string e mantém somente números
                    pessoa.setCep(prod.getCep() != null ? prod.getCep().replaceAll("\\D+", "") : null);

                    Municipio municipio = new Municipio();
                    // A producer row without an IBGE municipality code throws here and ends the
                    // run for all receptors.
                    municipio.setIbge(prod.getCodigomunicipioibge().toString());
                    pessoa.setMunicipio(municipio);

                    produtor.setPessoa(pessoa);
                    produtor.setCodinterno(prod.getId().getCodigoprodutor().toString());
                    produtor.setCodendereco(prod.getId().getCodigoenderecoprod().toString());
                    // Example description: NAME (FARM - STREET), built from the person name, the
                    // property name and the address.
                    produtor.setDescricao(pessoa.getNome1() + " (" + prod.getNomepropriedade() + " - " + prod.getEndereco() + ")");
                    // Coordinates are sent only as a pair; one missing value leaves both unset.
                    if (prod.getLatitude() != null && prod.getLongitude() != null) {
                        produtor.setLat(prod.getLatitude());
                        produtor.setLng(prod.getLongitude());
                    }
                    if (!erroIntegracaoAcerto) {
                        try {
                            produtor.setAcertos(buscarAcertosProdutor(sessionFB, receptor, CD_TABELACONFEMP, prod));
                        } catch (Exception ex) {
                            erroIntegracaoAcerto = true;
                            log("Erro ao integrar acertos de produtor: " + ex.getMessage(), "red");
                        }
                    }
                    send.add(produtor);
                }
                // The marker read from conf.ini (or five years back) is sent along with each
                // receptor's batch.
                logRetornoApi("Produtores", REST.produtor(send, time, receptor.getSchema()));
            }
        } catch (Exception ex) {
            System.out.println("Erro ao tentar enviar produtor: " + ex.getMessage());
            log("Erro ao tentar enviar produtor: " + ex.getMessage(), "red");
            IntegradorLog.erro("Falha na integração de produtor.", ex);
        } finally {
            sessionFB.close();
        }
    }

    /**
     * Sends, per receptor, the ERP transporters of that receptor's company and branch under the
     * first receptor's configuration table. An exception for one receptor skips the rest, because
     * it leaves the forEach and lands in the outer catch.
     */
    public static void integrarColetor() {
        Session sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
        // Carrega empresas/laticínios somente se ainda não carregou.
        if (empresas.isEmpty() || receptores.isEmpty()) {
            // Reloads the receptor lists if needed, and closes the already open session before
            // giving up.
            getEmpresa();
            if (receptores.isEmpty()) {
                log("Verifique se o cadastro da empresa/laticínios foi realizado.", "red");
                sessionFB.close();
                return;
            }
        }
        log("Integrando coletores...");
        try {
            // The same configuration-table lookup as for producers: it is taken from receptor 0
            // and applied to every receptor below.
            SQLQuery query = sessionFB.createSQLQuery("SELECT (SELECT CD_TABELACONFEMP FROM CNET_OBTERTABELACONF(:codempresa,'CLIFOR',1)) AS CD_TABELACONFEMP FROM RDB$DATABASE;");
            query.setInteger("codempresa", receptores.get(0).getCodinterno());
            Integer CD_TABELACONFEMP = ((Integer) query.uniqueResult()).intValue();
            receptores.forEach((receptor) -> {
                // Unlike vehicles and producers, transporters are filtered by this receptor's
                // company and branch.
                List<CnetLatTransportador> coletores = sessionFB.createCriteria(CnetLatTransportador.class)
                        .add(Restrictions.eq("id.codigoempresa", receptor.getCodinterno()))
                        .add(Restrictions.eq("id.codigofilial", receptor.getCodfilial()))
                        .add(Restrictions.eq("id.codigotabelaconftransp", CD_TABELACONFEMP))
                        .list();
                List send = new ArrayList<>();
                for (int i = 0; i < coletores.size(); i++) {
                    CnetLatTransportador col = coletores.get(i);
                    Coletor coletor = new Coletor();

                    Pessoa pessoa = new Pessoa();
                    pessoa.setTipo(col.getTipopessoatransp());
                    pessoa.setNome1(col.getNometransportador());
                    // The second name falls back to the legal name when no trade name exists. The
                    // CNPJ/CPF on the next line is stripped to digits, and a null there throws.
                    pessoa.setNome2(col.getNomefantasiatranp() == null ? col.getNometransportador() : col.getNomefantasiatranp());
                    //Remove qualquer dado da string e mantém somente números
                    pessoa.setDoc(col.getCnpjcpftransp().replaceAll("\\D+", ""));

                    coletor.setPessoa(pessoa);
                    coletor.setCodinterno(col.getId().getCodigotransportador().toString());
                    coletor.setDescricao(pessoa.getNome1());

                    send.add(coletor);
                }
                log(coletores.size() + " coletores encontrados para empresa " + receptor.getCodinterno() + " filial " + receptor.getCodfilial());
                logRetornoApi("Coletores", REST.coletor(send, receptor.getSchema()));
            });
        } catch (Exception ex) {
            System.out.println("Erro ao tentar enviar coletor: " + ex.getMessage());
            log("Erro ao tentar enviar coletor: " + ex.getMessage(), "red");
            IntegradorLog.erro("Falha na integração de coletor.", ex);
        } finally {
            sessionFB.close();
        }
    }

    /**
     * Sends, per receptor, the routes that are open at the time of the run, each with its ordered
     * producer list. The marker handling through dt_rotas in conf.ini follows the same sequence as
     * in integrarProdutor.
     */
    public static void integrarRota() {
        long time = dataInicialIntegracao();
        try {
            // Reads the previous dt_rotas and stores today's midnight marker under CONF_INI before
            // any route is read.
            synchronized (CONF_INI) {
            Ini ini = new Ini(new File("conf.ini", ""));
            time = ini.get("integracao", "dt_rotas", long.class);
            Date hoje = new Date();
            hoje.setHours(0);
            hoje.setMinutes(0);
            ini.put("integracao", "dt_rotas", hoje.getTime());
            ini.store();
            }
        } catch (IOException ex) {
            time = dataInicialIntegracao();
        }
        Session sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
        // Carrega empresas/laticínios somente se ainda não carregou.
        if (empresas.isEmpty() || receptores.isEmpty()) {
            getEmpresa();
            if (receptores.isEmpty()) {
                log("Verifique se o cadastro da empresa/laticínios foi realizado.", "red");
                sessionFB.close();
                return;
            }
        }
        log("Integrando rotas...");
        try {
            for (Receptor receptor : receptores) {
                // A route is taken when it opened on or before now and either has no closing date
                // or closes now or later.
                List<CnetLatRota> rotas = sessionFB.createCriteria(CnetLatRota.class)
                        .add(Restrictions.eq("id.codigoempresa", receptor.getCodinterno()))
                        .add(Restrictions.eq("id.codigofilial", receptor.getCodfilial()))
                        .add(Restrictions.le("dataabertura", new Date()))
                        .add(Restrictions.or(
                                Restrictions.isNull("dataencerramento"),
                                Restrictions.ge("dataencerramento", new Date())))
                        .list();
                List send = new ArrayList<>();
                for (int i = 0; i < rotas.size(); i++) {
                    Rota rota = new Rota();
                    // aplicaRota fills the name, the code and the producers still collected on the
                    // route.
                    aplicaRota(sessionFB, rota, rotas.get(i), receptor);
                    send.add(rota);
                }
                log(send.size() + " rotas encontradas para empresa " + receptor.getCodinterno() + " filial " + receptor.getCodfilial());
                logRetornoApi("Rotas", REST.rota(send, time, receptor.getSchema()));
            }
        } catch (Exception ex) {
            System.out.println("Erro ao tentar enviar rota: " + ex.getMessage());
            log("Erro ao tentar enviar rota: " + ex.getMessage(), "red");
            IntegradorLog.erro("Falha na integração de rota.", ex);
        } finally {
            sessionFB.close();
        }
    }

    /**
     * Turns each pending API protocol (one vehicle trip with its collections) into one ERP
     * romaneio with one item per collection and per-tank quantities, all inside a single
     * transaction. Success or failure is reported back per protocol through putIntegracao. It has
     * no catch of its own, so an exception outside the per-protocol try leaves the method after
     * the finally closes the session.
     */
    public static void integrarColeta() {
        // Carrega empresas/laticínios somente se ainda não carregou.
        if (empresas.isEmpty() || receptores.isEmpty()) {
            // Here the session is opened only after this check, so the early return has nothing to
            // close.
            getEmpresa();
            if (receptores.isEmpty()) {
                log("Verifique se o cadastro da empresa/laticínios foi realizado.", "red");
                return;
            }
        }
        log("Integrando coletas...");
        Session sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
        try {
            for (Receptor receptor : receptores) {
                // One page of pending protocols per receptor schema; null means there is nothing
                // to process for that receptor.
                Paginator p = REST.getIntegracao(MAIN, receptor.getSchema());
                if (p != null) {
                    log(p.getData().size() + " romaneios encontrados para empresa " + receptor.getCodinterno() + " filial " + receptor.getCodfilial());
                    Iterator it = p.getData().iterator();
                    Gson gson = new Gson();
                    while (it.hasNext()) {
                        // The Gson round trip turns the generic map returned by the paginator into
                        // a typed Protocolo. The same trick is used for each collection below.
                        Protocolo protocolo = gson.fromJson(gson.toJson(it.next()), Protocolo.class);
                        try {
                            // Each protocol gets a fresh session, so entities or a broken
                            // transaction left by the previous protocol cannot leak into this one.
                            // A failed close is only logged, and the outer finally closes
                            // whichever session is current at the end.
                            sessionFB.close();
                        } catch (Exception ex) {
                            log("Falha ao fechar sessão anterior: " + ex.getMessage(), "red");
                        }
                        sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
                        // Integracao is the report sent back to the API. aintegrar holds the
                        // number of collections received, and tipo IA marks this kind of report.
                        Integracao integracao = new Integracao();
                        integracao.setAintegrar(protocolo.getColetas().size());
                        integracao.setConexaoDb(Boolean.TRUE);
                        integracao.setTipo("IA");
                        // The romaneio the API already associates with this protocol, if any. It
                        // is used to reuse that ERP romaneio on a retry, and it is reported back
                        // if this attempt fails.
                        String romaneioConfirmado = protocolo.getIntegracao() == null
                                ? null : protocolo.getIntegracao().getRomaneio();
                        // Stays null until the configuration table is known. Without it the
                        // failure branch skips the per-collection ERP check.
                        Integer tabelaConferencia = null;
                        // Holds the id of the collection being processed, so the failure branch
                        // can give the real error to that collection and a generic message to the
                        // others.
                        String coletaEmFalha = null;
                        // Null until the ERP writes begin, so failures during validation or
                        // lookups do not try a rollback.
                        Transaction tf = null;
                        try {
                            // An empty protocol, or one the API refuses to start
                            // (iniciarIntegracao false), is skipped by the continue branches below
                            // without any report.
                            if (!protocolo.getColetas().isEmpty()) {
                                if (REST.iniciarIntegracao(MAIN, protocolo, receptor.getSchema())) {
                                    // Copies the API's attempt counter into the report.
                                    integracao.tentativa_integracao = protocolo.tentativa_integracao;
                                    SQLQuery query = sessionFB.createSQLQuery("SELECT (SELECT CD_TABELACONFEMP FROM CNET_OBTERTABELACONF(:codempresa,'CLIFOR',1)) AS CD_TABELACONFEMP FROM RDB$DATABASE;");
                                    query.setInteger("codempresa", receptor.getCodinterno());
                                    Integer CD_TABELACONFEMP = ((Integer) query.uniqueResult()).intValue();
                                    tabelaConferencia = CD_TABELACONFEMP;

                                    // The route, vehicle and transporter must each carry an ERP
                                    // code. A missing one throws the tagged message, which the
                                    // catch below turns into a failure report for every collection
                                    // of the protocol.
                                    if (protocolo.getRota().getCodinterno() == null || protocolo.getRota().getCodinterno().equals("")) {
                                        log("Verifique se a rota \"" + protocolo.getRota().getDescricao() + "\" possui cadastro no ordena ou código interno", "red");
                                        throw new IllegalStateException("[CADASTRO_INCOMPLETO] A rota precisa de codigo do ERP. Abra o cadastro da rota e confira o vinculo com o ERP.");
                                    } else if (protocolo.getVeiculo().getCodinterno() == null || protocolo.getVeiculo().getCodinterno().equals("")) {
                                        log("Verifique se o veículo \"" + protocolo.getVeiculo().getDescricao() + "\" possui cadastro no ordena ou código interno", "red");
                                        throw new IllegalStateException("[CADASTRO_INCOMPLETO] O veiculo precisa de codigo do ERP. Abra o cadastro do veiculo e confira o vinculo com o ERP.");
                                    } else if (protocolo.getColetor().getCodinterno() == null || protocolo.getColetor().getCodinterno().equals("")) {
                                        log("Verifique se o transportador \"" + protocolo.getColetor().getDescricao() + "\" possui cadastro no ordena ou código interno", "red");
                                        throw new IllegalStateException("[CADASTRO_INCOMPLETO] O transportador precisa de codigo do ERP. Abra o cadastro do coletor e confira o vinculo com o ERP.");
                                    } else {
                                        // The route is matched by code, company and branch. A null
                                        // uniqueResult from any of these three lookups throws when
                                        // its id is read below and fails the whole protocol.
                                        CnetLatRota latrota = (CnetLatRota) sessionFB.createCriteria(CnetLatRota.class)
                                                .add(Restrictions.eq("id.codigorota", Integer.parseInt(protocolo.getRota().getCodinterno())))
                                                .add(Restrictions.eq("id.codigofilial", receptor.getCodfilial()))
                                                .add(Restrictions.eq("id.codigoempresa", receptor.getCodinterno()))
                                                .uniqueResult();
                                        // The vehicle is looked up through its tank 1 row, since
                                        // the vehicle view holds one row per tank.
                                        CnetLatVeiculo latveiculo = (CnetLatVeiculo) sessionFB.createCriteria(CnetLatVeiculo.class)
                                                .add(Restrictions.eq("id.codigoveiculo", Integer.parseInt(protocolo.getVeiculo().getCodinterno())))
                                                .add(Restrictions.eq("id.codigotabelaconfeiculo", CD_TABELACONFEMP))
                                                .add(Restrictions.eq("id.tanque", 1))
                                                .uniqueResult();
                                        CnetLatTransportador lattransportador = (CnetLatTransportador) sessionFB.createCriteria(CnetLatTransportador.class)
                                                .add(Restrictions.eq("id.codigotransportador", Integer.parseInt(protocolo.getColetor().getCodinterno())))
                                                .add(Restrictions.eq("id.codigotabelaconftransp", CD_TABELACONFEMP))
                                                .add(Restrictions.eq("id.codigofilial", receptor.getCodfilial()))
                                                .add(Restrictions.eq("id.codigoempresa", receptor.getCodinterno()))
                                                .uniqueResult();
                                        // Everything from here to tf.commit() is one unit: the
                                        // header, every item and every tank row are written
                                        // together or rolled back together.
                                        tf = sessionFB.beginTransaction();
                                        Latromaneio latromaneio;
                                        Latromaneioprodutor latromaneioprodutor;
                                        List<Latromaneioprodutortanque> latromaneioprodutortanques;
                                        // The first collection's dt_efetivacao becomes the
                                        // romaneio date; the later collections do not change it.
                                        Coleta col = gson.fromJson(gson.toJson(protocolo.getColetas().toArray()[0]), Coleta.class);
                                        // The ids of all the protocol's collections, together with
                                        // the confirmed romaneio, let RomaneioGuard decide whether
                                        // an existing ERP romaneio must be reused. Null means a
                                        // new one is created.
                                        List<String> chaves = new ArrayList<>();
                                        for (Object item : protocolo.getColetas()) {
                                            chaves.add(gson.fromJson(gson.toJson(item), Coleta.class).getId());
                                        }
                                        Integer codRomaneio = RomaneioGuard.resolverRomaneio(
                                                sessionFB, receptor.getCodinterno(), receptor.getCodfilial(),
                                                romaneioConfirmado, chaves);
                                        // From here on the failure report names the romaneio
                                        // RomaneioGuard resolved, even if the API had sent none.
                                        if (codRomaneio != null) {
                                            romaneioConfirmado = codRomaneio.toString();
                                        }
                                        // Prova previa: valida todo o romaneio antes de gravar qualquer item.
                                        for (Object item : protocolo.getColetas()) {
                                            Coleta coleta = gson.fromJson(gson.toJson(item), Coleta.class);
                                            coletaEmFalha = coleta.getId();
                                            // A dry pass over every collection before anything is
                                            // written. If RomaneioGuard throws for any collection,
                                            // the protocol fails with coletaEmFalha naming it and
                                            // nothing is saved. The return value is not needed in
                                            // this pass.
                                            RomaneioGuard.localizarColetaSegura(
                                                    sessionFB, receptor.getCodinterno(), receptor.getCodfilial(),
                                                    codRomaneio, coleta.getId(),
                                                    Integer.parseInt(coleta.getProdutor().getCodinterno()),
                                                    Integer.parseInt(coleta.getProdutor().getCodendereco()),
                                                    CD_TABELACONFEMP, coleta.dt_coleta);
                                        }
                                        // The dry pass succeeded, so no collection is to blame for
                                        // a failure before the item loop.
                                        coletaEmFalha = null;
                                        // Only a romaneio created in this run has its weight
                                        // (nrPesagem) kept equal to the item sum; a reused one
                                        // keeps the weight already stored.
                                        boolean romaneioCriado = codRomaneio == null;
                                        if (codRomaneio != null) {
                                            LatromaneioId id = new LatromaneioId(receptor.getCodinterno(), receptor.getCodfilial(), codRomaneio);
                                            // A reused romaneio is loaded by its composite key. If
                                            // the row no longer exists, get returns null and the
                                            // header setters below throw.
                                            latromaneio = (Latromaneio) sessionFB.get(Latromaneio.class, id);
                                        } else {
                                            latromaneio = new Latromaneio();
                                            // A new romaneio takes its code from the ERP's
                                            // CNET_LESEQUENCIA for LATROMANEIO in this company and
                                            // branch.
                                            query = sessionFB.createSQLQuery("SELECT (SELECT NR_SEQUENCIA FROM CNET_LESEQUENCIA(:codempresa,:codfilial,'LATROMANEIO',1)) AS PROXIMASEQUENCIA FROM RDB$DATABASE");
                                            query.setInteger("codempresa", receptor.getCodinterno());
                                            query.setInteger("codfilial", receptor.getCodfilial());
                                            Integer cdlatromaneio = ((Integer) query.uniqueResult()).intValue();
                                            latromaneio.setId(new LatromaneioId());
                                            latromaneio.getId().setCdLatromaneio(cdlatromaneio);
                                            latromaneio.getId().setCdFilial(receptor.getCodfilial());
                                            latromaneio.getId().setCdEmpresa(receptor.getCodinterno());
                                            // A new header starts with zero weight and zero posted
                                            // quantity and status A; both totals are recomputed
                                            // after each item.
                                            latromaneio.setNrPesagem(BigDecimal.ZERO);
                                            latromaneio.setNrQtdelancada(BigDecimal.ZERO);
                                            latromaneio.setStSituacao("A");
                                        }
                                        // The transporter, route, vehicle and date are written on
                                        // every run, also over a reused romaneio's header.
                                        latromaneio.setCdTabconftransportador(lattransportador.getId().getCodigotabelaconftransp());
                                        latromaneio.setCdTransportador(lattransportador.getId().getCodigotransportador());
                                        latromaneio.setCdEmprota(latrota.getId().getCodigoempresa());
                                        latromaneio.setCdFilrota(latrota.getId().getCodigofilial());
                                        latromaneio.setCdLatrota(latrota.getId().getCodigorota());
                                        latromaneio.setCdTabconfveiculo(latveiculo.getId().getCodigotabelaconfeiculo());
                                        latromaneio.setCdVeiculo(latveiculo.getId().getCodigoveiculo());
                                        latromaneio.setDtColeta(toDate(col.dt_efetivacao));
                                        latromaneio.setStAvulso("N");
                                        // saveOrUpdate inserts the new header or updates the
                                        // loaded one.
                                        sessionFB.saveOrUpdate(latromaneio);
                                        // The number is set before the items are written. The
                                        // failure branch replaces it with romaneioConfirmado.
                                        integracao.setRomaneio(Integer.toString(latromaneio.getId().getCdLatromaneio()));
                                        int integradas = 0, nintegradas = 0;
                                        Iterator itcoleta = protocolo.getColetas().iterator();
                                        while (itcoleta.hasNext()) {
                                            Coleta coleta = gson.fromJson(gson.toJson(itcoleta.next()), Coleta.class);
                                            coletaEmFalha = coleta.getId();
                                            try {
                                                // Returns the existing item code for this collection
                                                // inside this romaneio, or null, so a collection
                                                // already written here is updated instead of
                                                // inserted again.
                                                Integer itemExistente = RomaneioGuard.localizarColetaSegura(
                                                        sessionFB, receptor.getCodinterno(), receptor.getCodfilial(),
                                                        latromaneio.getId().getCdLatromaneio(), coleta.getId(),
                                                        Integer.parseInt(coleta.getProdutor().getCodinterno()),
                                                        Integer.parseInt(coleta.getProdutor().getCodendereco()),
                                                        CD_TABELACONFEMP, coleta.dt_coleta);
                                                latromaneioprodutor = itemExistente == null
                                                        ? null
                                                        : (Latromaneioprodutor) sessionFB.get(
                                                                Latromaneioprodutor.class,
                                                                new LatromaneioprodutorId(
                                                                        receptor.getCodinterno(),
                                                                        receptor.getCodfilial(),
                                                                        latromaneio.getId().getCdLatromaneio(),
                                                                        itemExistente));
                                                // A new item gets status A and its code from
                                                // CNET_LESEQUENCIA for LATROMANEIOPRODUTOR. The
                                                // (int) cast unboxes the query result and throws on
                                                // null.
                                                if (latromaneioprodutor == null) {
                                                    latromaneioprodutor = new Latromaneioprodutor();
                                                    latromaneioprodutor.setStSituacao("A");
                                                    query = sessionFB.createSQLQuery("SELECT (SELECT NR_SEQUENCIA FROM CNET_LESEQUENCIA(:codempresa,:codfilial,'LATROMANEIOPRODUTOR',1)) AS PROXIMASEQUENCIA FROM RDB$DATABASE");
                                                    query.setInteger("codempresa", receptor.getCodinterno());
                                                    query.setInteger("codfilial", receptor.getCodfilial());
                                                    int cdlatromaneioprodutor = (int) query.uniqueResult();
                                                    latromaneioprodutor.setId(new LatromaneioprodutorId(receptor.getCodinterno(),
                                                            receptor.getCodfilial(),
                                                            latromaneio.getId().getCdLatromaneio(),
                                                            cdlatromaneioprodutor));
                                                }
                                                // The producer is matched by code, address and
                                                // configuration table; a missing row throws on the
                                                // next line and fails the protocol.
                                                CnetLatProdutor latprodutor = (CnetLatProdutor) sessionFB.createCriteria(CnetLatProdutor.class)
                                                        .add(Restrictions.eq("id.codigoprodutor", Integer.parseInt(coleta.getProdutor().getCodinterno())))
                                                        .add(Restrictions.eq("id.codigoenderecoprod", Integer.parseInt(coleta.getProdutor().getCodendereco())))
                                                        .add(Restrictions.eq("id.codigotabelaconfprod", CD_TABELACONFEMP))
                                                        .uniqueResult();
                                                latromaneioprodutor.setCdTabelaconf(latprodutor.getId().getCodigotabelaconfprod());
                                                latromaneioprodutor.setCdClifor(latprodutor.getId().getCodigoprodutor());
                                                latromaneioprodutor.setCdCliforend(latprodutor.getId().getCodigoenderecoprod());
                                                // The string false stores 1, and anything else
                                                // stores 0; a null alizarol throws here.
                                                latromaneioprodutor.setStColeta(coleta.getAlizarol().equals("false") ? "1" : "0");
                                                // Parses yyyy-MM-dd HH:mm:ss in the São Paulo zone.
                                                // An unparsable text is printed and stored as null
                                                // rather than failing.
                                                latromaneioprodutor.setHrColeta(toDate(coleta.dt_coleta, "yyyy-MM-dd HH:mm:ss"));
                                                latromaneioprodutor.setNrQuantidade(new BigDecimal(coleta.getQuantidade()));
                                                // An alizarol value is stored only when it is not
                                                // false and has at least one digit. The whole text
                                                // must then parse, so 78 works, while a text with
                                                // other characters, such as a percent sign, throws
                                                // and fails the protocol.
                                                if (!coleta.getAlizarol().equals("false") && !coleta.getAlizarol().replaceAll("\\D+", "").equals("")) {
                                                    latromaneioprodutor.setVlAlizarol(new BigDecimal(coleta.getAlizarol()));
                                                }
                                                latromaneioprodutor.setVlTemperatura(coleta.getTemperatura());
                                                if (coleta.getAmostra() != null) {
                                                    // Only an all-digit sample becomes nrAnalise;
                                                    // anything else is logged and leaves the field as it
                                                    // was. More digits than an int holds make parseInt
                                                    // throw.
                                                    if (coleta.getAmostra().matches("\\d+")) {
                                                        latromaneioprodutor.setNrAnalise(Integer.parseInt(coleta.getAmostra()));
                                                    } else {
                                                        log("Coleta com amostra inválida " + coleta.getProdutor().getDescricao() + " realizada em " + coleta.dt_coleta, "red");
                                                    }
                                                }
                                                latromaneioprodutor.setStAvulso("N");
                                                // Stores the API collection id on the item, so the
                                                // ERP row can be traced back to its collection.
                                                latromaneioprodutor.setNrChaveintegracaocoleta(coleta.getId());
                                                sessionFB.saveOrUpdate(latromaneioprodutor);
                                                // Flushes so that the sum query below sees this
                                                // item, including a row that has just been inserted.
                                                sessionFB.flush();
                                                // Sums the quantities of every item in the romaneio,
                                                // not only this protocol's. With items of 100 and
                                                // 250 liters the total is 350.
                                                BigDecimal quantidade = (BigDecimal) sessionFB.createCriteria(Latromaneioprodutor.class)
                                                        .add(Restrictions.eq("id.cdEmpresa", latromaneio.getId().getCdEmpresa()))
                                                        .add(Restrictions.eq("id.cdFilial", latromaneio.getId().getCdFilial()))
                                                        .add(Restrictions.eq("id.cdLatromaneio", latromaneio.getId().getCdLatromaneio()))
                                                        .setProjection(Projections.sum("nrQuantidade"))
                                                        .uniqueResult();
                                                if (romaneioCriado) {
                                                    latromaneio.setNrPesagem(quantidade);
                                                }
                                                // The posted quantity always follows the item sum;
                                                // the weight does so only for a romaneio created in
                                                // this run.
                                                latromaneio.setNrQtdelancada(quantidade);
                                                sessionFB.saveOrUpdate(latromaneio);
                                                // The item's tank rows are deleted one by one and
                                                // rebuilt below, so the tank split always mirrors
                                                // the collection being sent now.
                                                latromaneioprodutortanques = sessionFB.createCriteria(Latromaneioprodutortanque.class)
                                                        .add(Restrictions.eq("id.cdEmpresa", receptor.getCodinterno()))
                                                        .add(Restrictions.eq("id.cdFilial", receptor.getCodfilial()))
                                                        .add(Restrictions.eq("id.cdLatromaneio", latromaneio.getId().getCdLatromaneio()))
                                                        .add(Restrictions.eq("id.cdLatromaneioprodutor", latromaneioprodutor.getId().getCdLatromaneioprodutor()))
                                                        .list();
                                                for (int c = 0; c < latromaneioprodutortanques.size(); c++) {
                                                    sessionFB.delete(latromaneioprodutortanques.get(c));
                                                    sessionFB.flush();
                                                }
                                                // A collection with quantity 0 or less ends up with
                                                // its old tank rows deleted and no new ones.
                                                if (coleta.getQuantidade() > 0) {
                                                    ColetaTanques tanques = coleta.getTanques();
                                                    Latromaneioprodutortanque latromaneioprodutortanque;
                                                    // Each pass builds a fresh tank row, and only the
                                                    // block matching i can save it. tanque01 = 300 and
                                                    // tanque03 = 200 give two rows, numbers 1 and 3;
                                                    // tanks with 0 are skipped.
                                                    for (int i = 1; i <= 5; i++) {
                                                        latromaneioprodutortanque = new Latromaneioprodutortanque();
                                                        latromaneioprodutortanque.setId(new LatromaneioprodutortanqueId());
                                                        latromaneioprodutortanque.getId().setCdEmpresa(latromaneioprodutor.getId().getCdEmpresa());
                                                        latromaneioprodutortanque.getId().setCdFilial(latromaneioprodutor.getId().getCdFilial());
                                                        latromaneioprodutortanque.getId().setCdLatromaneio(latromaneioprodutor.getId().getCdLatromaneio());
                                                        latromaneioprodutortanque.getId().setCdLatromaneioprodutor(latromaneioprodutor.getId().getCdLatromaneioprodutor());
                                                        // The capacity comes from the protocol's vehicle as
                                                        // sent by the API, not from the ERP vehicle row.
                                                        if (i == 1 && tanques.getTanque01() > 0) {
                                                            latromaneioprodutortanque.setNrQuantidade(new BigDecimal(tanques.getTanque01()));
                                                            latromaneioprodutortanque.setNrCapacidadetanque(new BigDecimal(protocolo.getVeiculo().getTanque01()));
                                                            latromaneioprodutortanque.getId().setNrTanque(1);
                                                            sessionFB.saveOrUpdate(latromaneioprodutortanque);
                                                        }
                                                        if (i == 2 && tanques.getTanque02() > 0) {
                                                            latromaneioprodutortanque.setNrQuantidade(new BigDecimal(tanques.getTanque02()));
                                                            latromaneioprodutortanque.setNrCapacidadetanque(new BigDecimal(protocolo.getVeiculo().getTanque02()));
                                                            latromaneioprodutortanque.getId().setNrTanque(2);
                                                            sessionFB.saveOrUpdate(latromaneioprodutortanque);
                                                        }
                                                        if (i == 3 && tanques.getTanque03() > 0) {
                                                            latromaneioprodutortanque.setNrQuantidade(new BigDecimal(tanques.getTanque03()));
                                                            latromaneioprodutortanque.setNrCapacidadetanque(new BigDecimal(protocolo.getVeiculo().getTanque03()));
                                                            latromaneioprodutortanque.getId().setNrTanque(3);
                                                            sessionFB.saveOrUpdate(latromaneioprodutortanque);
                                                        }
                                                        if (i == 4 && tanques.getTanque04() > 0) {
                                                            latromaneioprodutortanque.setNrQuantidade(new BigDecimal(tanques.getTanque04()));
                                                            latromaneioprodutortanque.setNrCapacidadetanque(new BigDecimal(protocolo.getVeiculo().getTanque04()));
                                                            latromaneioprodutortanque.getId().setNrTanque(4);
                                                            sessionFB.saveOrUpdate(latromaneioprodutortanque);
                                                        }
                                                        if (i == 5 && tanques.getTanque05() > 0) {
                                                            latromaneioprodutortanque.setNrQuantidade(new BigDecimal(tanques.getTanque05()));
                                                            latromaneioprodutortanque.setNrCapacidadetanque(new BigDecimal(protocolo.getVeiculo().getTanque05()));
                                                            latromaneioprodutortanque.getId().setNrTanque(5);
                                                            sessionFB.saveOrUpdate(latromaneioprodutortanque);
                                                        }
                                                    }
                                                }
                                                // Clears the message and the ERP check left on this
                                                // collection by an earlier failed attempt, so the
                                                // success report carries neither.
                                                coleta.setMensagem(null);
                                                coleta.conferencia_erp = null;
                                                integradas++;
                                            } catch (Exception ex) {
                                                // Prefixes the collection id, as in Coleta ID:
                                                // message. This text becomes that collection's
                                                // failure message in the catch below.
                                                throw new IllegalStateException(
                                                        "Coleta " + coleta.getId() + ": " + ex.getMessage(), ex);
                                            }
                                            // The report's protocol holds only the id, and it is
                                            // reset on each pass to the same value.
                                            Protocolo prot = new Protocolo();
                                            prot.setId(protocolo.getId());
                                            integracao.getColetas().add(coleta);
                                            integracao.setProtocolo(prot);
                                        }
                                        // A commit failure is not blamed on the last collection
                                        // handled.
                                        coletaEmFalha = null;
                                        tf.commit();
                                        // Detaches everything just written; the next protocol
                                        // opens a new session anyway.
                                        sessionFB.clear();
                                        integracao.setIntegradas(integradas);
                                        integracao.setNintegradas(nintegradas);
                                        log("Romaneio: " + integracao.getRomaneio() + " " + integradas + " coletas integradas com sucesso.", "blue");
                                        if (nintegradas > 0) {
                                            log("Romaneio: " + integracao.getRomaneio() + " " + nintegradas + " coletas não integradas.", "red");
                                        } else {
                                            integracao.setMensagem(null);
                                        }
                                    }
                                } else {
                                    // The protocol is skipped with no report; the API is not told
                                    // anything for it in this run.
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } catch (Exception ex) {
                            // A rollback that fails is only logged, so the failure report is still
                            // sent.
                            try {
                                if (tf != null && tf.isActive()) {
                                    tf.rollback();
                                }
                            } catch (Exception rollbackError) {
                                log("Falha ao confirmar reversão no ERP: "
                                        + rollbackError.getMessage(), "red");
                            }
                            // Drops the collections that had already succeeded in this attempt,
                            // since the rollback undid them; every collection is reported as not
                            // integrated.
                            integracao.getColetas().clear();
                            integracao.setIntegradas(0);
                            integracao.setNintegradas(protocolo.getColetas().size());
                            integracao.setMensagem("Envio do romaneio interrompido. Confira o ERP antes de reenviar. Detalhe: "
                                    + ex.getMessage());
                            // Reports the romaneio the API confirmed or RomaneioGuard resolved,
                            // not the code possibly just taken for a new romaneio that was rolled
                            // back.
                            integracao.setRomaneio(romaneioConfirmado);
                            Protocolo prot = new Protocolo();
                            prot.setId(protocolo.getId());
                            integracao.setProtocolo(prot);
                            Map<String, Map<String, Object>> conferencias = new HashMap<>();
                            // Reads the ERP state of each collection through a separate read-only
                            // session with manual flush, and rolls its transaction back at the
                            // end. Any error empties the map, so either every collection gets its
                            // check or none does.
                            if (tabelaConferencia != null) {
                                Session leitura = null;
                                Transaction transacaoLeitura = null;
                                try {
                                    leitura = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
                                    leitura.setDefaultReadOnly(true);
                                    leitura.setFlushMode(FlushMode.MANUAL);
                                    transacaoLeitura = leitura.beginTransaction();
                                    for (Object item : protocolo.getColetas()) {
                                        Coleta c = gson.fromJson(gson.toJson(item), Coleta.class);
                                        conferencias.put(c.getId(), ConferenciaErp.consultar(
                                                leitura, receptor.getCodinterno(), receptor.getCodfilial(),
                                                tabelaConferencia, c.getId()));
                                    }
                                    // Set to null so the finally block does not try to roll back a
                                    // second time.
                                    transacaoLeitura.rollback();
                                    transacaoLeitura = null;
                                } catch (Exception erroConferencia) {
                                    conferencias.clear();
                                    log("Não foi possível conferir as coletas após a falha do romaneio: "
                                            + erroConferencia.getMessage(), "red");
                                } finally {
                                    try {
                                        if (transacaoLeitura != null && transacaoLeitura.isActive()) {
                                            transacaoLeitura.rollback();
                                        }
                                    } catch (Exception ignorada) {
                                        conferencias.clear();
                                    }
                                    try {
                                        if (leitura != null) {
                                            leitura.close();
                                        }
                                    } catch (Exception ignorada) {
                                        conferencias.clear();
                                    }
                                }
                            }
                            // Every collection of the protocol is reported. The one that caused
                            // the failure gets the exception text; the others get the generic
                            // interrupted message.
                            for (Object item : protocolo.getColetas()) {
                                Coleta falha = gson.fromJson(gson.toJson(item), Coleta.class);
                                boolean causouFalha = falha.getId().equals(coletaEmFalha);
                                falha.setMensagem(causouFalha
                                        ? ex.getMessage()
                                        : "[ENVIO_INTERROMPIDO] O envio do romaneio foi interrompido. Confira o resultado individual desta coleta no monitor.");
                                // Without a check result the collection gets a map holding erro =
                                // true; in both cases the batch reason is added, and the item
                                // reason only for the failing collection.
                                falha.conferencia_erp = conferencias.get(falha.getId());
                                if (falha.conferencia_erp == null) {
                                    falha.conferencia_erp = new HashMap<>();
                                    falha.conferencia_erp.put("erro", true);
                                }
                                falha.conferencia_erp.put("motivo_lote", integracao.getMensagem());
                                if (causouFalha) {
                                    falha.conferencia_erp.put("motivo_coleta", ex.getMessage());
                                }
                                integracao.getColetas().add(falha);
                            }
                            log(integracao.getMensagem(), "red");
                            // The failure report replaces the success report below; continue moves
                            // on to the next protocol.
                            logRetornoApi("Falha no romaneio",
                                    REST.putIntegracao(integracao, receptor.getSchema()));
                            continue;
                        }
                        // Sent only after a commit; the per-collection results come from the item
                        // loop.
                        logRetornoApi("Romaneio " + integracao.getRomaneio(),
                                REST.putIntegracao(integracao, receptor.getSchema()));
                    }
                }
            }
        } finally {
            // Closes whichever session the protocol loop opened last.
            sessionFB.close();
        }
    }

    /**
     * Inserts each pending API advance for each receptor as one row of FINADTOCLIFORAGENDA, in its
     * own transaction, so one bad advance does not block the others. The results, codes and hashes
     * on success and messages on error, are then sent back per receptor in a single status call.
     */
    public static void integrarAdiantamentoProdutor() {
        Session sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
        Gson gson = new Gson();
        if (empresas.isEmpty() || receptores.isEmpty()) {
            getEmpresa();
            if (receptores.isEmpty()) {
                log("Verifique se o cadastro da empresa/laticinios foi realizado.", "red");
                sessionFB.close();
                return;
            }
        }

        log("Integrando adiantamentos de produtor...");
        try {
            // The configuration table again comes from receptor 0. Casting to Number accepts any
            // numeric type the driver returns, but a null still throws.
            SQLQuery configQuery = sessionFB.createSQLQuery("SELECT (SELECT CD_TABELACONFEMP FROM CNET_OBTERTABELACONF(:codempresa,'CLIFOR',1)) AS CD_TABELACONFEMP FROM RDB$DATABASE;");
            configQuery.setInteger("codempresa", receptores.get(0).getCodinterno());
            Integer CD_TABELACONFEMP = ((Number) configQuery.uniqueResult()).intValue();
            int totalPendentes = 0;
            int totalIntegrados = 0;
            int totalErros = 0;

            for (int i = 0; i < receptores.size(); i++) {
                Receptor receptor = receptores.get(i);
                // Pending advances for this receptor; a null page or empty data skips the receptor
                // without a status call.
                Paginator pendentes = REST.getAdiantamentosProdutorPendentes(receptor.getSchema());
                int qtdPendentes = pendentes != null && pendentes.getData() != null ? pendentes.getData().size() : 0;
                log(qtdPendentes + " adiantamentos encontrados para empresa " + receptor.getCodinterno() + " filial " + receptor.getCodfilial());

                if (pendentes == null || pendentes.getData() == null || pendentes.getData().isEmpty()) {
                    continue;
                }
                totalPendentes += qtdPendentes;

                List retornos = new ArrayList();
                int integrados = 0;
                int erros = 0;
                Iterator it = pendentes.getData().iterator();
                while (it.hasNext()) {
                    AdiantamentoProdutor adiantamento = gson.fromJson(gson.toJson(it.next()), AdiantamentoProdutor.class);
                    // One transaction per advance: a failed insert is rolled back on its own and
                    // the loop continues.
                    Transaction tf = sessionFB.beginTransaction();
                    try {
                        validarAdiantamentoProdutor(adiantamento, receptor);
                        // The column probes below run again for every advance, each as catalog
                        // queries on the same session.
                        Integer codigo = proximaSequenciaAdiantamento(sessionFB, receptor);
                        String campoJustificativa = campoJustificativaAdiantamento(sessionFB, "FINADTOCLIFORAGENDA");
                        String campoFormaPagamento = campoFormaPagamentoAdiantamento(sessionFB, "FINADTOCLIFORAGENDA");
                        // Translates the API's payment name into the ERP code. An unknown name
                        // gives null, which leaves the column out of the insert.
                        String formaPagamentoErp = formaPagamentoAdiantamentoErp(adiantamento.getForma_pagamento());
                        String camposExtras = "";
                        String valoresExtras = "";
                        // The extra column is added only when it exists and the justification is
                        // not blank. The same test is repeated at the binding step below, so every
                        // placeholder added here gets a value there.
                        if (campoJustificativa != null && adiantamento.getJustificativa() != null && !adiantamento.getJustificativa().trim().isEmpty()) {
                            camposExtras += ", " + campoJustificativa;
                            valoresExtras += ", :justificativa";
                        }
                        if (campoFormaPagamento != null && formaPagamentoErp != null) {
                            camposExtras += ", " + campoFormaPagamento;
                            valoresExtras += ", :formapagamento";
                        }
                        // The optional column names come only from the fixed candidate lists, and
                        // every value is bound as a parameter. ST_INTEGRACAO is always S and
                        // ST_SITUACAO always 1.
                        SQLQuery insert = sessionFB.createSQLQuery("INSERT INTO FINADTOCLIFORAGENDA "
                                + "(CD_EMPRESA, CD_FILIAL, CD_FINADTOCLIFORAGENDA, DT_MOVIMENTO, DT_AGENDADA, HR_AGENDADA, "
                                + "VL_ADIANTAMENTO, ST_INTEGRACAO, ST_SITUACAO, TP_ADIANTAMENTO, CD_TABCONFCLIFOR, CD_CLIFOR, CD_CLIFOREND" + camposExtras + ") "
                                + "VALUES (:codempresa, :codfilial, :codigo, :dtmovimento, :dtagendada, :hragendada, "
                                + ":valor, 'S', '1', :tipo, :codtabelaconf, :codprodutor, :codendereco" + valoresExtras + ")");
                        insert.setInteger("codempresa", receptor.getCodinterno());
                        insert.setInteger("codfilial", receptor.getCodfilial());
                        insert.setInteger("codigo", codigo);
                        // A date missing or shorter than 10 characters becomes the current date.
                        insert.setDate("dtmovimento", parseDataAdiantamento(adiantamento.getDt_movimento()));
                        insert.setDate("dtagendada", parseDataAdiantamento(adiantamento.getDt_agendada()));
                        // The scheduled time is assembled by parseHoraAgendada from the advance's
                        // dates and its time text.
                        insert.setTimestamp("hragendada", parseHoraAgendada(adiantamento));
                        insert.setBigDecimal("valor", adiantamento.getValor());
                        // With no type sent, the advance is inserted as type 1.
                        insert.setInteger("tipo", adiantamento.getTipo_adiantamento() == null ? 1 : adiantamento.getTipo_adiantamento().intValue());
                        insert.setInteger("codtabelaconf", CD_TABELACONFEMP);
                        // A producer code or address code that is not numeric throws here, so this
                        // advance is rolled back and reported with an error.
                        insert.setInteger("codprodutor", Integer.parseInt(adiantamento.getProdutor().getCodinterno()));
                        insert.setInteger("codendereco", Integer.parseInt(adiantamento.getProdutor().getCodendereco()));
                        if (campoJustificativa != null && adiantamento.getJustificativa() != null && !adiantamento.getJustificativa().trim().isEmpty()) {
                            insert.setString("justificativa", adiantamento.getJustificativa());
                        }
                        if (campoFormaPagamento != null && formaPagamentoErp != null) {
                            insert.setString("formapagamento", formaPagamentoErp);
                        }
                        insert.executeUpdate();
                        tf.commit();
                        // The success return repeats the ERP code and the hash built for it, and
                        // always sends situation 1, matching the inserted ST_SITUACAO.
                        retornos.add(retornoAdiantamento(adiantamento, codigo, hashAdiantamentoProdutor(receptor, codigo), null));
                        log("Adiantamento " + adiantamento.getId() + " integrado com sucesso.", "blue");
                        integrados++;
                    } catch (Exception ex) {
                        // Rollback errors are ignored; the advance is still reported with its
                        // detailed message.
                        if (tf != null) {
                            try {
                                tf.rollback();
                            } catch (Exception ignored) {
                            }
                        }
                        String mensagem = erroDetalhadoAdiantamento(ex, adiantamento, receptor, CD_TABELACONFEMP);
                        gravarErroAdiantamento(ex, mensagem);
                        retornos.add(retornoErroAdiantamento(adiantamento, mensagem));
                        log("Erro ao integrar adiantamento " + adiantamento.getId() + ": " + mensagem, "red");
                        erros++;
                    }
                }

                totalIntegrados += integrados;
                totalErros += erros;
                log("Receptor " + receptor.getSchema() + ": " + integrados + " integrado(s), " + erros + " erro(s).", erros > 0 ? "red" : "blue");

                // A null or empty API reply is only logged. The advances already inserted stay
                // inserted, and nothing here retries the status call.
                if (!retornos.isEmpty()) {
                    String retornoApi = REST.putAdiantamentosProdutorStatus(retornos, receptor.getSchema());
                    if (retornoApi == null || retornoApi.equals("")) {
                        log("Retorno dos adiantamentos nao foi confirmado pela API.", "red");
                    } else {
                        log(retornos.size() + " retorno(s) de adiantamento enviados para a API.");
                    }
                }
            }
            // The summary line is written only when advances were found or errors occurred.
            if (totalPendentes > 0 || totalErros > 0) {
                log("Resumo adiantamentos: " + totalPendentes + " encontrado(s), " + totalIntegrados + " integrado(s), " + totalErros + " erro(s).", totalErros > 0 ? "red" : "blue");
            }
        } catch (Exception ex) {
            System.out.println("Erro ao tentar integrar adiantamentos: " + ex.getMessage());
            log("Erro ao tentar integrar adiantamentos: " + ex.getMessage(), "red");
            IntegradorLog.erro("Falha na integração de adiantamentos.", ex);
        } finally {
            if (sessionFB != null) {
                sessionFB.close();
            }
        }
    }

    /**
     * Throws when any required piece is missing: the request itself, the receptor's company and
     * branch, the producer code or address code (null or empty), or a value above zero. A value of
     * 0.00 or below is rejected.
     */
    private static void validarAdiantamentoProdutor(AdiantamentoProdutor adiantamento, Receptor receptor) throws Exception {
        if (adiantamento == null) {
            throw new Exception("Solicitacao de adiantamento invalida");
        }
        if (receptor == null || receptor.getCodinterno() == null || receptor.getCodfilial() == null) {
            throw new Exception("Receptor sem empresa/filial configurada");
        }
        if (adiantamento.getProdutor() == null || adiantamento.getProdutor().getCodinterno() == null || adiantamento.getProdutor().getCodinterno().equals("")) {
            throw new Exception("Produtor sem codigo interno");
        }
        if (adiantamento.getProdutor().getCodendereco() == null || adiantamento.getProdutor().getCodendereco().equals("")) {
            throw new Exception("Produtor sem codigo de endereco");
        }
        if (adiantamento.getValor() == null || adiantamento.getValor().compareTo(BigDecimal.ZERO) <= 0) {
            throw new Exception("Valor de adiantamento invalido");
        }
    }

    /**
     * Takes the code from CNET_LESEQUENCIA first. When that yields nothing usable, it uses the
     * largest existing code plus one for the same company and branch; it throws only when neither
     * gives a positive integer.
     */
    private static Integer proximaSequenciaAdiantamento(Session sessionFB, Receptor receptor) throws Exception {
        SQLQuery sequenciaQuery = sessionFB.createSQLQuery("SELECT (SELECT COALESCE(NR_SEQUENCIA,0) FROM CNET_LESEQUENCIA(:codempresa,:codfilial,'FINADTOCLIFORAGENDA',1)) AS PROXIMASEQUENCIA FROM RDB$DATABASE");
        sequenciaQuery.setInteger("codempresa", receptor.getCodinterno());
        sequenciaQuery.setInteger("codfilial", receptor.getCodfilial());
        Object resultado = sequenciaQuery.uniqueResult();
        // A non-numeric result counts as missing. COALESCE turns a null sequence into 0, which
        // also falls through to MAX+1.
        Integer codigo = resultado instanceof Number ? ((Number) resultado).intValue() : null;
        if (codigo != null && codigo.intValue() > 0) {
            return codigo;
        }

        // With existing codes up to 41 this gives 42; with no rows COALESCE gives 0 + 1 = 1.
        SQLQuery maxQuery = sessionFB.createSQLQuery("SELECT COALESCE(MAX(CD_FINADTOCLIFORAGENDA), 0) + 1 FROM FINADTOCLIFORAGENDA "
                + "WHERE CD_EMPRESA = :codempresa AND CD_FILIAL = :codfilial");
        maxQuery.setInteger("codempresa", receptor.getCodinterno());
        maxQuery.setInteger("codfilial", receptor.getCodfilial());
        Object maxResultado = maxQuery.uniqueResult();
        Integer fallback = maxResultado instanceof Number ? ((Number) maxResultado).intValue() : null;
        if (fallback != null && fallback.intValue() > 0) {
            log("CNET_LESEQUENCIA retornou " + codigo + " para FINADTOCLIFORAGENDA; usando fallback MAX+1 = " + fallback, "red");
            return fallback;
        }
        throw new Exception("Nao foi possivel obter sequencia para FINADTOCLIFORAGENDA. CNET_LESEQUENCIA retornou " + codigo);
    }

    /**
     * Builds one line from the exception class and message, then every cause in the chain. For
     * SQLException causes it adds the SQL state, the error code and each chained next exception,
     * then a snapshot of the advance's data, capped at 1800 characters.
     */
    private static String erroDetalhadoAdiantamento(Exception ex, AdiantamentoProdutor adiantamento, Receptor receptor, Integer tabelaConf) {
        StringBuilder mensagem = new StringBuilder();
        mensagem.append(ex.getClass().getSimpleName()).append(": ").append(ex.getMessage());

        Throwable causa = ex.getCause();
        while (causa != null) {
            mensagem.append(" | causa ").append(causa.getClass().getSimpleName())
                    .append(": ").append(causa.getMessage());
            // Only the causes are expanded this way; the top exception itself contributes its
            // class name and message.
            if (causa instanceof SQLException) {
                SQLException sql = (SQLException) causa;
                mensagem.append(" | sqlState=").append(sql.getSQLState())
                        .append(" | errorCode=").append(sql.getErrorCode());
                SQLException proxima = sql.getNextException();
                while (proxima != null) {
                    mensagem.append(" | next SQLException: ").append(proxima.getMessage())
                            .append(" | sqlState=").append(proxima.getSQLState())
                            .append(" | errorCode=").append(proxima.getErrorCode());
                    proxima = proxima.getNextException();
                }
            }
            causa = causa.getCause();
        }

        mensagem.append(" | dados: ").append(dadosAdiantamento(adiantamento, receptor, tabelaConf));
        return limitarTexto(mensagem.toString(), 1800);
    }

    /**
     * A readable dump of the fields that went into the insert, used for diagnosis; the
     * justification is cut to 120 characters.
     */
    private static String dadosAdiantamento(AdiantamentoProdutor adiantamento, Receptor receptor, Integer tabelaConf) {
        if (adiantamento == null) {
            return "adiantamento=null";
        }
        String produtor = adiantamento.getProdutor() != null ? adiantamento.getProdutor().getCodinterno() : null;
        String endereco = adiantamento.getProdutor() != null ? adiantamento.getProdutor().getCodendereco() : null;
        return "id=" + adiantamento.getId()
                + ", empresa=" + (receptor != null ? receptor.getCodinterno() : null)
                + ", filial=" + (receptor != null ? receptor.getCodfilial() : null)
                + ", tabelaConf=" + tabelaConf
                + ", produtor=" + produtor
                + ", endereco=" + endereco
                + ", valor=" + adiantamento.getValor()
                + ", dtMovimento=" + adiantamento.getDt_movimento()
                + ", dtAgendada=" + adiantamento.getDt_agendada()
                + ", hrAgendada=" + adiantamento.getHr_agendada()
                + ", tipo=" + adiantamento.getTipo_adiantamento()
                + ", formaPagamento=" + adiantamento.getForma_pagamento()
                + ", justificativa=" + limitarTexto(adiantamento.getJustificativa(), 120);
    }

    /**
     * Writes the already detailed message together with the exception to the error log.
     */
    private static void gravarErroAdiantamento(Exception ex, String mensagem) {
        IntegradorLog.erro("Erro ao integrar adiantamento de produtor: " + mensagem, ex);
    }

    /**
     * Returns the text unchanged when it is null or fits. Otherwise it keeps limite - 3 characters
     * plus three dots, so a 2000-character text with limit 1800 becomes 1797 characters plus
     * "...".
     */
    private static String limitarTexto(String texto, int limite) {
        if (texto == null || texto.length() <= limite) {
            return texto;
        }
        return texto.substring(0, limite - 3) + "...";
    }

    /**
     * Candidate column names in priority order; the first one the table actually has is used, and
     * null means none exist.
     */
    private static String campoJustificativaAdiantamento(Session sessionFB, String relacao) {
        return primeiroCampoAdiantamento(sessionFB, relacao, new String[]{
            "DS_JUSTIFICATIVA",
            "JUSTIFICATIVA"
        });
    }

    /**
     * The payment-form candidates, checked in this order; every caller leaves the column out when
     * none is found.
     */
    private static String campoFormaPagamentoAdiantamento(Session sessionFB, String relacao) {
        return primeiroCampoAdiantamento(sessionFB, relacao, new String[]{
            "FORMAPAGAMENTOERP",
            "TP_FORMAPAGAMENTO",
            "TP_FORMA_PAGAMENTO",
            "ST_FORMAPAGAMENTO",
            "ST_FORMA_PAGAMENTO",
            "FORMA_PAGAMENTO"
        });
    }

    /**
     * Stops at the first candidate found, so a table with two candidate columns is written or read
     * through the earlier one only.
     */
    private static String primeiroCampoAdiantamento(Session sessionFB, String relacao, String[] campos) {
        for (int i = 0; i < campos.length; i++) {
            if (campoAdiantamentoExiste(sessionFB, relacao, campos[i])) {
                return campos[i];
            }
        }
        return null;
    }

    /**
     * Looks the column up in the Firebird catalog table RDB$RELATION_FIELDS; any count above zero
     * means the column exists.
     */
    private static boolean campoAdiantamentoExiste(Session sessionFB, String relacao, String campo) {
        SQLQuery query = sessionFB.createSQLQuery("SELECT COUNT(*) FROM RDB$RELATION_FIELDS WHERE RDB$RELATION_NAME = :relacao AND RDB$FIELD_NAME = :campo");
        // Table and column names are upper-cased before the lookup.
        query.setString("relacao", relacao.toUpperCase());
        query.setString("campo", campo.toUpperCase());
        Object result = query.uniqueResult();
        return result != null && Integer.parseInt(result.toString()) > 0;
    }

    /**
     * The match is exact and case-sensitive: TRANSFERENCIA gives BAN, DINHEIRO gives DIN, CHEQUE
     * gives CHQ, and anything else gives null.
     */
    private static String formaPagamentoAdiantamentoErp(String formaPagamento) {
        if (formaPagamento == null) {
            return null;
        }
        if (formaPagamento.equals("TRANSFERENCIA")) {
            return "BAN";
        }
        if (formaPagamento.equals("DINHEIRO")) {
            return "DIN";
        }
        if (formaPagamento.equals("CHEQUE")) {
            return "CHQ";
        }
        return null;
    }

    /**
     * Reverse mapping for values read from the ERP. It trims and upper-cases first and accepts
     * several abbreviations, so " ban " and TRA both give TRANSFERENCIA; unknown values give null.
     */
    private static String formaPagamentoAdiantamentoApi(Object formaPagamento) {
        if (formaPagamento == null) {
            return null;
        }
        String valor = formaPagamento.toString().trim().toUpperCase();
        if (valor.equals("BAN") || valor.equals("TRA") || valor.equals("TRANSF") || valor.equals("TRANSFERENCIA")) {
            return "TRANSFERENCIA";
        }
        if (valor.equals("DIN") || valor.equals("DINHEIRO")) {
            return "DINHEIRO";
        }
        if (valor.equals("CHQ") || valor.equals("CHE") || valor.equals("CHEQUE")) {
            return "CHEQUE";
        }
        return null;
    }

    /**
     * The success entry of the status call. The only caller passes null as the justification.
     */
    private static Map retornoAdiantamento(AdiantamentoProdutor adiantamento, Integer codigo, String hash, String justificativa) {
        Map retorno = new HashMap();
        retorno.put("id", adiantamento.getId());
        retorno.put("codigo_erp", codigo);
        retorno.put("hash_erp", hash);
        retorno.put("situacao_erp", "1");
        retorno.put("justificativa", justificativa);
        return retorno;
    }

    /**
     * The error entry carries the id only when the advance is known, with status ERRO and the
     * detailed message.
     */
    private static Map retornoErroAdiantamento(AdiantamentoProdutor adiantamento, String mensagem) {
        Map retorno = new HashMap();
        if (adiantamento != null) {
            retorno.put("id", adiantamento.getId());
        }
        retorno.put("status", "ERRO");
        retorno.put("mensagem", mensagem);
        return retorno;
    }

    /**
     * Empresa 1, filial 2 and code 42 give 999_1_2_42_FINADTOCLIFORAGENDA. A non-empty hash_erp
     * later returned by the API is matched against the HASH column in
     * buscarStatusAdiantamentosAbertos.
     */
    private static String hashAdiantamentoProdutor(Receptor receptor, Integer codigo) {
        return "999_" + receptor.getCodinterno() + "_" + receptor.getCodfilial() + "_" + codigo + "_FINADTOCLIFORAGENDA";
    }

    /**
     * For each receptor, reads the advance rows changed in the ERP since a per-receptor marker,
     * plus the current rows of advances the API still lists as open, and sends them deduplicated
     * in one status call. The marker in conf.ini moves forward only after the API confirms.
     */
    public static void sincronizarStatusAdiantamentoProdutor() {
        Session sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
        if (empresas.isEmpty() || receptores.isEmpty()) {
            getEmpresa();
            if (receptores.isEmpty()) {
                log("Verifique se o cadastro da empresa/laticinios foi realizado.", "red");
                sessionFB.close();
                return;
            }
        }

        log("Sincronizando status dos adiantamentos de produtor...");
        try {
            // conf.ini is read once under the lock, and each receptor's marker is later stored
            // back from this same in-memory copy.
            Ini ini;
            synchronized (CONF_INI) {
                ini = new Ini(new File("conf.ini", ""));
            }
            for (int i = 0; i < receptores.size(); i++) {
                Receptor receptor = receptores.get(i);
                // The key is per company and branch, for example dt_adiantamentos_status_1_2, so
                // each receptor advances its own marker.
                String chave = chaveDataStatusAdiantamento(receptor);
                long time = dataInicialIntegracao();
                try {
                    // A missing key yields null, and that, like any read error, falls back to five
                    // years ago.
                    Long configurado = ini.get("integracao", chave, Long.class);
                    if (configurado != null) {
                        time = configurado.longValue();
                    }
                } catch (Exception ex) {
                    time = dataInicialIntegracao();
                }

                Date marcador = new Date(time);
                // The query starts at the earlier of the marker and yesterday's midnight in São
                // Paulo, so at least a full day of changes is read again on every run.
                Date ultimaExecucao = dataBuscaStatusAdiantamento(marcador);
                // When the view has no payment-form column, the rows have seven columns instead of
                // eight, and retornoStatusAdiantamento checks the length.
                String campoFormaPagamento = campoFormaPagamentoAdiantamento(sessionFB, "CNET_FINADTOCLIFORAGENDA");
                String selectFormaPagamento = campoFormaPagamento != null
                        ? ", " + campoFormaPagamento + " AS FORMAPAGAMENTOERP "
                        : "";
                // The comparison on DATAATUALIZACAO is strict, so a row updated exactly at the
                // start instant is not returned by this query.
                SQLQuery query = sessionFB.createSQLQuery("SELECT CODIGOEMPRESA, CODIGOFILIAL, CODIGOAGENDAMENTO, "
                        + "SITUACAOAGENDAMENTO, JUSTIFICATIVA, DATAATUALIZACAO, HASH "
                        + selectFormaPagamento
                        + "FROM CNET_FINADTOCLIFORAGENDA "
                        + "WHERE CODIGOEMPRESA = :codempresa AND CODIGOFILIAL = :codfilial "
                        + "AND TIPOPRODUTOR = 'S' AND INTEGRACAOPORTAL = 'S' AND DATAATUALIZACAO > :ultima "
                        + "ORDER BY DATAATUALIZACAO");
                query.setInteger("codempresa", receptor.getCodinterno());
                query.setInteger("codfilial", receptor.getCodfilial());
                query.setTimestamp("ultima", ultimaExecucao);
                List atualizados = query.list();
                // Open advances are added even when unchanged, so their current ERP state is
                // re-sent every run; duplicates with the main query are merged by key below.
                List conferidosAbertos = buscarStatusAdiantamentosAbertos(sessionFB, receptor);
                atualizados.addAll(conferidosAbertos);

                log(atualizados.size() + " adiantamentos conferidos desde " + formatarDataHoraLog(ultimaExecucao) + " para empresa " + receptor.getCodinterno() + " filial " + receptor.getCodfilial());
                if (atualizados.isEmpty()) {
                    continue;
                }

                // Keyed by hash, or else by code. A later row with the same key replaces the
                // earlier one, and a row with neither key is not sent, although its date still
                // counts.
                Map retornosPorChave = new HashMap();
                // Starts from the stored marker rather than from the query start, so the stored
                // marker never moves backwards.
                Date maiorAtualizacao = marcador;
                Iterator it = atualizados.iterator();
                while (it.hasNext()) {
                    Object[] row = (Object[]) it.next();
                    Date dataAtualizacao = (Date) row[5];
                    String chaveRetorno = chaveStatusAdiantamento(row);
                    if (chaveRetorno != null) {
                        retornosPorChave.put(chaveRetorno, retornoStatusAdiantamento(row));
                    }
                    if (dataAtualizacao != null && dataAtualizacao.after(maiorAtualizacao)) {
                        maiorAtualizacao = dataAtualizacao;
                    }
                }
                List retornos = new ArrayList(retornosPorChave.values());
                // Without a non-empty reply the marker stays where it was, and the same rows are
                // read again on the next run.
                String retornoApi = REST.putAdiantamentosProdutorStatus(retornos, receptor.getSchema());
                if (retornoApi == null || retornoApi.equals("")) {
                    log("Marcador de status dos adiantamentos nao foi atualizado porque a API nao retornou confirmacao.", "red");
                    continue;
                }
                // Writes the newest update time seen; the lock keeps this store from overlapping
                // another worker's read or write of conf.ini.
                synchronized (CONF_INI) {
                    ini.put("integracao", chave, maiorAtualizacao.getTime());
                    ini.store();
                }
                log(retornos.size() + " status de adiantamento enviados para a API.");
            }
        } catch (Exception ex) {
            System.out.println("Erro ao sincronizar status dos adiantamentos: " + ex.getMessage());
            log("Erro ao sincronizar status dos adiantamentos: " + ex.getMessage(), "red");
            IntegradorLog.erro("Falha ao sincronizar status dos adiantamentos.", ex);
        } finally {
            if (sessionFB != null) {
                sessionFB.close();
            }
        }
    }

    /**
     * Fallback marker used when conf.ini has no usable date, shared by producers, routes and
     * advance status.
     */
    private static long dataInicialIntegracao() {
        // 5 anos: 5 × 365 × 86,400,000 ms = 157,680,000,000. Leap days are not counted.
        return new Date().getTime() - 157680000000L;
    }

    private static String chaveDataStatusAdiantamento(Receptor receptor) {
        return "dt_adiantamentos_status_" + receptor.getCodinterno() + "_" + receptor.getCodfilial();
    }

    /**
     * Returns the marker if it is earlier than yesterday 00:00:00.000 in São Paulo, otherwise that
     * midnight. A marker from this morning gives yesterday's midnight; one from three days ago is
     * returned as is.
     */
    private static Date dataBuscaStatusAdiantamento(Date marcador) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date ontem = calendar.getTime();
        if (marcador != null && marcador.before(ontem)) {
            return marcador;
        }
        return ontem;
    }

    /**
     * For every open advance the API returns, finds its current ERP row by code, by hash or by
     * either. Advances with neither are skipped; the rows have the same columns as the main status
     * query, so they can be merged with it.
     */
    private static List buscarStatusAdiantamentosAbertos(Session sessionFB, Receptor receptor) {
        List status = new ArrayList();
        Paginator abertos = REST.getAdiantamentosProdutorAbertos(receptor.getSchema());
        if (abertos == null || abertos.getData() == null || abertos.getData().isEmpty()) {
            return status;
        }

        Gson gson = new Gson();
        Iterator it = abertos.getData().iterator();
        while (it.hasNext()) {
            AdiantamentoProdutor adiantamento = gson.fromJson(gson.toJson(it.next()), AdiantamentoProdutor.class);
            if (adiantamento == null) {
                continue;
            }
            // Only the filters whose values exist are used. With both present the condition
            // becomes (CODIGOAGENDAMENTO = :codigo OR HASH = :hash).
            List filtros = new ArrayList();
            if (adiantamento.getCodigo_erp() != null) {
                filtros.add("CODIGOAGENDAMENTO = :codigo");
            }
            if (adiantamento.getHash_erp() != null && !adiantamento.getHash_erp().equals("")) {
                filtros.add("HASH = :hash");
            }
            if (filtros.isEmpty()) {
                continue;
            }
            // The catalog is probed again for every open advance.
            String campoFormaPagamento = campoFormaPagamentoAdiantamento(sessionFB, "CNET_FINADTOCLIFORAGENDA");
            String selectFormaPagamento = campoFormaPagamento != null
                    ? ", " + campoFormaPagamento + " AS FORMAPAGAMENTOERP "
                    : "";
            String filtro = "";
            for (int i = 0; i < filtros.size(); i++) {
                if (i > 0) {
                    filtro += " OR ";
                }
                filtro += filtros.get(i).toString();
            }
            // Each placeholder added to the filter is bound below under the same condition that
            // added it.
            SQLQuery query = sessionFB.createSQLQuery("SELECT CODIGOEMPRESA, CODIGOFILIAL, CODIGOAGENDAMENTO, "
                    + "SITUACAOAGENDAMENTO, JUSTIFICATIVA, DATAATUALIZACAO, HASH "
                    + selectFormaPagamento
                    + "FROM CNET_FINADTOCLIFORAGENDA "
                    + "WHERE CODIGOEMPRESA = :codempresa AND CODIGOFILIAL = :codfilial "
                    + "AND TIPOPRODUTOR = 'S' AND INTEGRACAOPORTAL = 'S' AND (" + filtro + ")");
            query.setInteger("codempresa", receptor.getCodinterno());
            query.setInteger("codfilial", receptor.getCodfilial());
            if (adiantamento.getCodigo_erp() != null) {
                query.setInteger("codigo", adiantamento.getCodigo_erp());
            }
            if (adiantamento.getHash_erp() != null && !adiantamento.getHash_erp().equals("")) {
                query.setString("hash", adiantamento.getHash_erp());
            }
            status.addAll(query.list());
        }
        return status;
    }

    /**
     * Row positions follow the SELECT: 2 code, 3 situation, 4 justification, 5 update time, 6
     * hash, and 7 the payment form when that column was selected.
     */
    private static Map retornoStatusAdiantamento(Object[] row) {
        Date dataAtualizacao = (Date) row[5];
        Map retorno = new HashMap();
        retorno.put("codigo_erp", row[2]);
        retorno.put("situacao_erp", row[3] != null ? row[3].toString() : null);
        retorno.put("justificativa", row[4]);
        retorno.put("data_atualizacao_erp", formatarDataHoraApi(dataAtualizacao));
        retorno.put("hash_erp", row[6]);
        // An eighth column exists only when the view had a payment-form column; its ERP code is
        // translated back to the API name.
        if (row.length > 7) {
            retorno.put("forma_pagamento", formaPagamentoAdiantamentoApi(row[7]));
        }
        return retorno;
    }

    /**
     * The hash is preferred and the code is the fallback; with neither the row produces no entry.
     */
    private static String chaveStatusAdiantamento(Object[] row) {
        if (row == null) {
            return null;
        }
        if (row[6] != null && !row[6].toString().equals("")) {
            return row[6].toString();
        }
        return row[2] != null ? row[2].toString() : null;
    }

    /**
     * Formats in the São Paulo zone as yyyy-MM-dd HH:mm:ss for the API.
     */
    private static String formatarDataHoraApi(Date data) {
        if (data == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return formatter.format(data);
    }

    /**
     * Same instant as the API format, written dd/MM/yyyy for log lines.
     */
    private static String formatarDataHoraLog(Date data) {
        if (data == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("pt", "BR"));
        formatter.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        return formatter.format(data);
    }

    /**
     * Keeps the first 10 characters as yyyy-MM-dd; missing or shorter input means today, and a
     * parse error yields null.
     */
    private static Date parseDataAdiantamento(String data) {
        if (data == null || data.length() < 10) {
            return new Date();
        }
        return toDate(data.substring(0, 10));
    }

    /**
     * The date comes from dt_agendada, else dt_movimento, else today; the time comes from
     * hr_agendada. 07:30 becomes 07:30:00, a longer time is cut to HH:mm:ss, and a full timestamp
     * in hr_agendada is used as it stands.
     */
    private static Date parseHoraAgendada(AdiantamentoProdutor adiantamento) {
        String data = adiantamento.getDt_agendada();
        if (data == null || data.length() < 10) {
            data = adiantamento.getDt_movimento();
        }
        if (data != null && data.length() >= 10) {
            data = data.substring(0, 10);
        } else {
            // This fallback formats today's date in the JVM's default zone, while toDate parses in
            // São Paulo.
            data = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        String hora = adiantamento.getHr_agendada();
        if (hora == null || hora.equals("")) {
            hora = new SimpleDateFormat("HH:mm:ss").format(new Date());
        } else if (hora.length() >= 19 && hora.substring(0, 10).matches("\\d{4}-\\d{2}-\\d{2}")) {
            // A value of at least 19 characters that starts with a yyyy-MM-dd date is parsed as a
            // whole, and the date chosen above is ignored.
            return toDate(hora.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
        } else if (hora.length() >= 8) {
            hora = hora.substring(0, 8);
        } else if (hora.length() == 5) {
            hora += ":00";
        }
        // A time of another length, such as 4 characters, goes in unchanged, and a text that does
        // not parse gives null.
        return toDate(data + " " + hora, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Fills the API route from an ERP route. Its producers are those whose collection on the route
     * has not ended, ordered by the ERP sequence and renumbered from 1, so sequences 10, 20, 35
     * become orders 1, 2, 3.
     */
    private static void aplicaRota(Session sessionFB, Rota rota, CnetLatRota r, Receptor receptor) {
        rota.setDescricao(r.getNomerota());
        rota.setCodinterno(r.getId().getCodigorota().toString());
        List<CnetLatRotaprodutor> latRotaProdutores = sessionFB.createCriteria(CnetLatRotaprodutor.class)
                .add(Restrictions.eq("id.codigoempresa", receptor.getCodinterno()))
                .add(Restrictions.eq("id.codigofilial", receptor.getCodfilial()))
                .add(Restrictions.eq("id.codigorota", r.getId().getCodigorota()))
                .add(Restrictions.or(
                        Restrictions.isNull("dataencerramentocoleta"),
                        Restrictions.ge("dataencerramentocoleta", new Date())))
                .addOrder(Order.asc("sequenciacoleta"))
                .list();
        Iterator it = latRotaProdutores.iterator();
        int ordem = 1;
        while (it.hasNext()) {
            CnetLatRotaprodutor rp = (CnetLatRotaprodutor) it.next();
            Produtor produtor = new Produtor();
            produtor.setCodinterno(rp.getId().getCodigoprodutor().toString());
            produtor.setCodendereco(rp.getId().getCodigoprodutorend().toString());
            RotaProdutor rotaProdutor = new RotaProdutor();
            rotaProdutor.setOrdem(ordem);
            rotaProdutor.setProdutor(produtor);
            rota.getRotaProdutores().add(rotaProdutor);
            ordem++;
        }
    }

    /**
     * Returns up to the three latest settlements of one producer, newest first, for the receptor's
     * company and branch. Quality lines are summed into each settlement, and the total to receive
     * and the price per liter are derived; missing inputs give an empty list.
     */
    private static List<ProdutorAcerto> buscarAcertosProdutor(Session sessionFB, Receptor receptor, Integer codigoTabelaConf, CnetLatProdutor produtor) {
        List<ProdutorAcerto> acertos = new ArrayList<>();
        if (sessionFB == null || receptor == null || codigoTabelaConf == null || produtor == null || produtor.getId() == null) {
            return acertos;
        }

        StringBuilder sql = new StringBuilder();
        // FIRST 3 is Firebird's row limit; the ORDER BY below decides which three are kept.
        sql.append("SELECT FIRST 3 ");
        sql.append("NUMEROACERTO, NUMEROACERTOPRODUTOR, DATAACERTO, DATAINICIO, DATAFIM, ");
        sql.append("TIPOACERTO, SITUACAO, QUANTIDADE, TOTALARECEBER, HASH, PRECOFINAL ");
        sql.append("FROM CNET_LAT_ACERTO ");
        sql.append("WHERE CODIGOTABELACONFPROD = :tabela ");
        sql.append("AND CODIGOEMPRESA = :empresa ");
        sql.append("AND CODIGOFILIAL = :filial ");
        sql.append("AND CODIGOPRODUTOR = :produtor ");
        // The address filter is used only when the producer row has an address code, and the
        // parameter is bound under the same condition.
        if (produtor.getId().getCodigoenderecoprod() != null) {
            sql.append("AND CODIGOENDERECOPROD = :endereco ");
        }
        sql.append("ORDER BY DATAACERTO DESC, NUMEROACERTO DESC, NUMEROACERTOPRODUTOR DESC");

        SQLQuery query = sessionFB.createSQLQuery(sql.toString());
        query.setInteger("tabela", codigoTabelaConf);
        query.setInteger("empresa", receptor.getCodinterno());
        query.setInteger("filial", receptor.getCodfilial());
        query.setInteger("produtor", produtor.getId().getCodigoprodutor());
        if (produtor.getId().getCodigoenderecoprod() != null) {
            query.setInteger("endereco", produtor.getId().getCodigoenderecoprod());
        }

        List linhas = query.list();
        for (int i = 0; i < linhas.size(); i++) {
            Object linha = linhas.get(i);
            if (!(linha instanceof Object[])) {
                continue;
            }
            Object[] row = (Object[]) linha;
            // Rows with fewer columns than the eleven selected are skipped.
            if (row.length < 11) {
                continue;
            }
            Object numeroAcerto = row[0];
            Object numeroAcertoProdutor = row[1];
            ProdutorAcerto acerto = new ProdutorAcerto();
            acerto.setNumero_acerto(toStringValue(numeroAcerto));
            acerto.setNumero_acerto_produtor(toStringValue(numeroAcertoProdutor));
            acerto.setData_acerto(toDateString(row[2]));
            acerto.setData_inicio(toDateString(row[3]));
            acerto.setData_fim(toDateString(row[4]));
            acerto.setTipo_acerto(toStringValue(row[5]));
            acerto.setSituacao(toStringValue(row[6]));
            acerto.setQuantidade_leite(toBigDecimal(row[7]));
            acerto.setHash(toStringValue(row[9]));
            acerto.setPreco_final(toBigDecimal(row[10]));
            // The detail lines are looked up by the raw settlement numbers, not by their trimmed
            // text.
            AcertoQualidadeResumo analise = buscarQualidadeAcerto(sessionFB, receptor, numeroAcerto, numeroAcertoProdutor);
            acerto.setGordura(analise.gordura);
            acerto.setProteina(analise.proteina);
            acerto.setAcidez(analise.acidez);
            acerto.setCpp(analise.cpp);
            acerto.setCcs(analise.ccs);
            acerto.setCertificacao_sanidade_animal(analise.certificacaoSanidadeAnimal);
            acerto.setValor_adicional_quantidade(analise.valorAdicionalQuantidade);
            acerto.setValor_adicional_tanque(analise.valorAdicionalTanque);
            // TOTALARECEBER from the row is only the second choice; see
            // calcularTotalReceberAcerto.
            acerto.setTotal_receber(calcularTotalReceberAcerto(toBigDecimal(row[8]), acerto.getPreco_final(), acerto.getQuantidade_leite(), analise.valorUnitarioLeite, analise));
            // Uses the total just computed when there is no final price.
            acerto.setValor_litro(calcularValorLitroAcerto(acerto.getPreco_final(), acerto.getTotal_receber(), acerto.getQuantidade_leite()));
            acertos.add(acerto);
        }
        return acertos;
    }

    /**
     * Sums a settlement's detail lines into quality categories by keyword. Each line's value is
     * its total, or else its unit value, signed by its operation type; a line with TIPOOPERACAO D
     * and total 12.5 described as GORDURA adds -12.500 to gordura.
     */
    private static AcertoQualidadeResumo buscarQualidadeAcerto(Session sessionFB, Receptor receptor, Object numeroAcerto, Object numeroAcertoProdutor) {
        AcertoQualidadeResumo resumo = new AcertoQualidadeResumo();
        if (numeroAcerto == null || numeroAcertoProdutor == null) {
            return resumo;
        }

        SQLQuery query = sessionFB.createSQLQuery("SELECT TIPODETALHE, TIPO, HISTORICO, HISTORICOCUSTOMIZADO, "
                + "TOTAL, VALORUNITARIO, TIPOOPERACAO FROM CNET_LAT_ACERTODETALHE "
                + "WHERE CODIGOEMPRESA = :empresa AND CODIGOFILIAL = :filial "
                + "AND NUMEROACERTO = :numeroacerto AND NUMEROACERTOPRODUTOR = :numeroacertoprodutor "
                + "ORDER BY ORDEM, ITEMDETALHE");
        query.setInteger("empresa", receptor.getCodinterno());
        query.setInteger("filial", receptor.getCodfilial());
        query.setParameter("numeroacerto", numeroAcerto);
        query.setParameter("numeroacertoprodutor", numeroAcertoProdutor);
        List detalhes = query.list();
        for (int i = 0; i < detalhes.size(); i++) {
            Object detalhe = detalhes.get(i);
            if (!(detalhe instanceof Object[])) {
                continue;
            }
            Object[] row = (Object[]) detalhe;
            String tipoDetalhe = toStringValue(row.length > 0 ? row[0] : null);
            String tipo = toStringValue(row.length > 1 ? row[1] : null);
            String historico = toStringValue(row.length > 2 ? row[2] : null);
            String historicoCustomizado = toStringValue(row.length > 3 ? row[3] : null);
            // The operation type is normalized before sinalTipoOperacao compares it, so lowercase
            // or accented spellings still match.
            String tipoOperacao = normalizarTexto(toStringValue(row.length > 6 ? row[6] : null));
            Integer sinalOperacao = sinalTipoOperacao(tipoOperacao);
            // Joins the four text fields with spaces, upper-cases them and removes accents, so
            // every keyword test below is made on accent-free capitals.
            String texto = normalizarTexto((tipoDetalhe == null ? "" : tipoDetalhe) + " "
                    + (tipo == null ? "" : tipo) + " "
                    + (historico == null ? "" : historico) + " "
                    + (historicoCustomizado == null ? "" : historicoCustomizado));
            BigDecimal valorTotal = toBigDecimal(row.length > 4 ? row[4] : null);
            BigDecimal valorUnitario = toBigDecimal(row.length > 5 ? row[5] : null);
            valorTotal = aplicarSinalOperacao(valorTotal, sinalOperacao);
            valorUnitario = aplicarSinalOperacao(valorUnitario, sinalOperacao);
            // A line with neither value adds nothing to any category, because somar ignores null.
            BigDecimal valor = valorTotal != null ? valorTotal : valorUnitario;

            // The first matching category wins, in this order: fat, protein, acidity/alizarol,
            // CCS, CPP, health certification, volume bonus.
            if (texto.contains("GORDUR")) {
                resumo.gordura = somar(resumo.gordura, valor);
            } else if (texto.contains("PROTEIN")) {
                resumo.proteina = somar(resumo.proteina, valor);
            } else if (texto.contains("ACIDEZ") || texto.contains("ALIZAROL")) {
                resumo.acidez = somar(resumo.acidez, valor);
            } else if (isCcsAcerto(texto)) {
                resumo.ccs = somar(resumo.ccs, valor);
            } else if (isCppAcerto(texto)) {
                resumo.cpp = somar(resumo.cpp, valor);
            } else if (isCertificacaoSanidadeAcerto(texto)) {
                resumo.certificacaoSanidadeAnimal = somar(resumo.certificacaoSanidadeAnimal, valor);
            } else if (isAdicionalQuantidadeAcerto(texto)) {
                resumo.valorAdicionalQuantidade = somar(resumo.valorAdicionalQuantidade, valor);
            }

            // The milk-base and tank-cooling tests run independently of the chain above, so one
            // line can count in two sums.
            boolean isLeiteBase = texto.contains("LEITE")
                    && !texto.contains("GORDUR")
                    && !texto.contains("PROTEIN")
                    && !texto.contains("ACIDEZ")
                    && !texto.contains("ALIZAROL")
                    && !texto.contains("TANQUE")
                    && !texto.contains("RESFRI")
                    && !texto.contains("REFRIG");
            if (isLeiteBase) {
                // The unit value is preferred for the milk base because calcularTotalReceberAcerto
                // multiplies it by the quantity.
                BigDecimal valorLeite = valorUnitario != null ? valorUnitario : valor;
                resumo.valorUnitarioLeite = somar(resumo.valorUnitarioLeite, valorLeite);
            }

            // TANQUE together with RESFRI, REFRIG or FRIO counts as a cooling-tank addition.
            boolean isTanqueResfriamento = texto.contains("TANQUE")
                    && (texto.contains("RESFRI") || texto.contains("REFRIG") || texto.contains("FRIO"));
            if (isTanqueResfriamento) {
                resumo.valorAdicionalTanque = somar(resumo.valorAdicionalTanque, valor);
            }
        }
        return resumo;
    }

    /**
     * Null-tolerant addition. With one side null the other is returned unchanged; otherwise the
     * sum is rounded half-up to 3 decimals, so 1.2 + 0.3456 gives 1.546.
     */
    private static BigDecimal somar(BigDecimal atual, BigDecimal valor) {
        if (valor == null) {
            return atual;
        }
        if (atual == null) {
            return valor;
        }
        return atual.add(valor).setScale(3, RoundingMode.HALF_UP);
    }

    /**
     * Matches CPP as a space-bounded word inside the text or at its start, or the phrases CONTAGEM
     * PADRAO or PLACA.
     */
    private static boolean isCppAcerto(String texto) {
        return texto != null
                && (texto.contains(" CPP ")
                || texto.startsWith("CPP")
                || texto.contains(" CONTAGEM PADRAO")
                || texto.contains("PLACA"));
    }

    /**
     * Matches CCS as a space-bounded word or at the start, or CELULA SOMAT.
     */
    private static boolean isCcsAcerto(String texto) {
        return texto != null
                && (texto.contains(" CCS ")
                || texto.startsWith("CCS")
                || texto.contains("CELULA SOMAT"));
    }

    /**
     * SANIDADE alone is enough; CERTIFIC counts only together with ANIMAL.
     */
    private static boolean isCertificacaoSanidadeAcerto(String texto) {
        return texto != null
                && (texto.contains("SANIDADE")
                || (texto.contains("CERTIFIC") && texto.contains("ANIMAL")));
    }

    /**
     * Needs QUANTIDADE or VOLUME together with ADIC, BONIF or FAIXA, so a plain quantity line does
     * not count as a bonus.
     */
    private static boolean isAdicionalQuantidadeAcerto(String texto) {
        if (texto == null) {
            return false;
        }
        boolean quantidade = texto.contains("QUANTIDADE") || texto.contains("VOLUME");
        if (!quantidade) {
            return false;
        }
        return texto.contains("ADIC") || texto.contains("BONIF") || texto.contains("FAIXA");
    }

    /**
     * Returns -1 for debit-like types, 1 for credit-like types, and null for blank or unknown
     * types, which keeps the value's own sign.
     */
    private static Integer sinalTipoOperacao(String tipoOperacao) {
        if (tipoOperacao == null || tipoOperacao.trim().equals("")) {
            return null;
        }
        String tipo = tipoOperacao.trim();
        if (tipo.equals("-")
                || tipo.equals("D")
                || tipo.equals("DEBITO")
                || tipo.equals("DEB")
                || tipo.equals("DESCONTO")
                || tipo.equals("PENALIDADE")
                || tipo.equals("PENALIZACAO")
                || tipo.equals("SAIDA")) {
            return -1;
        }
        if (tipo.equals("+")
                || tipo.equals("C")
                || tipo.equals("CREDITO")
                || tipo.equals("CRED")
                || tipo.equals("BONIFICACAO")
                || tipo.equals("ENTRADA")) {
            return 1;
        }
        return null;
    }

    /**
     * Forces the sign: -5 with C gives 5.000, and 5 with D gives -5.000; without a sign the value
     * is returned untouched.
     */
    private static BigDecimal aplicarSinalOperacao(BigDecimal valor, Integer sinal) {
        if (valor == null || sinal == null) {
            return valor;
        }
        return valor.abs().multiply(BigDecimal.valueOf(sinal.longValue())).setScale(3, RoundingMode.HALF_UP);
    }

    /**
     * Three choices in order: final price times quantity; then the source total; then the
     * milk-base unit value times quantity plus the sum of all quality components. Null when none
     * applies.
     */
    private static BigDecimal calcularTotalReceberAcerto(BigDecimal totalReceberFonte, BigDecimal precoFinal, BigDecimal quantidadeLeite, BigDecimal valorUnitarioLeite, AcertoQualidadeResumo resumo) {
        // With final price 2.150 and 1000 liters the total is 2150.000.
        if (precoFinal != null && quantidadeLeite != null && quantidadeLeite.compareTo(BigDecimal.ZERO) > 0) {
            return precoFinal.multiply(quantidadeLeite).setScale(3, RoundingMode.HALF_UP);
        }
        // Used when there is no final price or no positive quantity.
        if (totalReceberFonte != null) {
            return totalReceberFonte;
        }
        // Either the base or the components may be missing; the missing part counts as zero, but
        // both missing still gives null.
        if (quantidadeLeite != null && quantidadeLeite.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal base = valorUnitarioLeite != null
                    ? valorUnitarioLeite.multiply(quantidadeLeite).setScale(3, RoundingMode.HALF_UP)
                    : null;
            BigDecimal adicionais = resumo.getTotalComponentes();
            if (base != null || adicionais != null) {
                return (base == null ? BigDecimal.ZERO : base)
                        .add(adicionais == null ? BigDecimal.ZERO : adicionais)
                        .setScale(3, RoundingMode.HALF_UP);
            }
        }
        return null;
    }

    /**
     * The final price wins, rounded to 3 decimals; otherwise a total of 2150 over 1000 liters
     * gives 2.150.
     */
    private static BigDecimal calcularValorLitroAcerto(BigDecimal precoFinal, BigDecimal totalReceber, BigDecimal quantidadeLeite) {
        if (precoFinal != null) {
            return precoFinal.setScale(3, RoundingMode.HALF_UP);
        }
        if (totalReceber == null || quantidadeLeite == null || quantidadeLeite.compareTo(BigDecimal.ZERO) <= 0) {
            return null;
        }
        return totalReceber.divide(quantidadeLeite, 3, RoundingMode.HALF_UP);
    }

    /**
     * Upper-cases, decomposes (NFD) and removes the combining accents, so "Célula somática"
     * becomes CELULA SOMATICA; null becomes an empty string.
     */
    private static String normalizarTexto(String texto) {
        String base = texto == null ? "" : texto.toUpperCase();
        String normalizado = Normalizer.normalize(base, Normalizer.Form.NFD);
        return normalizado.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Converts numbers and text to BigDecimal with 3 decimals; blank or unparsable text gives
     * null.
     */
    private static BigDecimal toBigDecimal(Object valor) {
        if (valor == null) {
            return null;
        }
        if (valor instanceof BigDecimal) {
            return ((BigDecimal) valor).setScale(3, RoundingMode.HALF_UP);
        }
        if (valor instanceof Number) {
            // Other number types go through BigDecimal.valueOf(double), which uses the double's
            // shortest decimal text.
            return BigDecimal.valueOf(((Number) valor).doubleValue()).setScale(3, RoundingMode.HALF_UP);
        }
        String texto = valor.toString().trim();
        if (texto.equals("")) {
            return null;
        }
        // With both separators present, the one that comes last is the decimal separator: 1.234,56
        // and 1,234.56 both give 1234.560. A lone comma is decimal, so 12,5 gives 12.500.
        boolean temVirgula = texto.contains(",");
        boolean temPonto = texto.contains(".");
        if (temVirgula && temPonto) {
            if (texto.lastIndexOf(',') > texto.lastIndexOf('.')) {
                texto = texto.replace(".", "");
                texto = texto.replace(",", ".");
            } else {
                texto = texto.replace(",", "");
            }
        } else if (temVirgula) {
            texto = texto.replace(",", ".");
        }
        try {
            return new BigDecimal(texto).setScale(3, RoundingMode.HALF_UP);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Dates are formatted as yyyy-MM-dd in São Paulo; any other value is passed on as trimmed
     * text.
     */
    private static String toDateString(Object valor) {
        if (valor == null) {
            return null;
        }
        if (valor instanceof Date) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
            return formatter.format((Date) valor);
        }
        return toStringValue(valor);
    }

    /**
     * Trims, and turns blank text into null so empty ERP fields are not sent as empty strings.
     */
    private static String toStringValue(Object valor) {
        if (valor == null) {
            return null;
        }
        String texto = valor.toString().trim();
        return texto.equals("") ? null : texto;
    }

    /**
     * Per-settlement accumulator; each field stays null until a matching detail line adds to it.
     */
    private static class AcertoQualidadeResumo {
        private BigDecimal gordura;
        private BigDecimal proteina;
        private BigDecimal acidez;
        private BigDecimal cpp;
        private BigDecimal ccs;
        private BigDecimal certificacaoSanidadeAnimal;
        private BigDecimal valorAdicionalQuantidade;
        private BigDecimal valorAdicionalTanque;
        private BigDecimal valorUnitarioLeite;

        /**
         * Sums every quality and bonus field but not valorUnitarioLeite, which is multiplied by
         * the quantity separately; null when all fields are null.
         */
        private BigDecimal getTotalComponentes() {
            BigDecimal total = null;
            total = MercuryDTB.somar(total, gordura);
            total = MercuryDTB.somar(total, proteina);
            total = MercuryDTB.somar(total, acidez);
            total = MercuryDTB.somar(total, cpp);
            total = MercuryDTB.somar(total, ccs);
            total = MercuryDTB.somar(total, certificacaoSanidadeAnimal);
            total = MercuryDTB.somar(total, valorAdicionalQuantidade);
            total = MercuryDTB.somar(total, valorAdicionalTanque);
            return total;
        }
    }

    /*
    *  Obtém uma lista com codEmp e codfil e coloca nas listas estáticas da classe
     */
    private static void getEmpresa() {
        // With a logged-in user, rebuilds both lists from the user's receptors that have a local
        // company row with the same company and branch codes; receptors without a match are
        // dropped. Without a user, it logs in with [server] user and pasw and retries once through
        // the recursive call.
        if (REST.getUsuario() != null) {
            // A concurrent call returns at once without waiting and then sees whatever lists are
            // current. The flag is tested and set under the class lock, so only one call loads.
            synchronized (MercuryDTB.class) {
                if (empresaRodando) {
                    return;
                }
                empresaRodando = true;
            }
            Session sessionFB = null;
            try {
                // Both lists are cleared before anything is checked, so an empty API answer or a
                // database error leaves them empty.
                Receptor[] receptoresUsuario = REST.getUsuario().getReceptores();
                empresas.clear();
                receptores.clear();
                // The early return still goes through finally, which clears the flag.
                if (receptoresUsuario == null || receptoresUsuario.length == 0) {
                    log("Nenhum receptor associado ao usuário foi retornado pela API.", "red");
                    return;
                }

                sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
                // All local companies are read once and compared in memory against each receptor.
                List<CnetLatEmpresa> emps = sessionFB.createCriteria(CnetLatEmpresa.class).list();
                for (Receptor receptor : receptoresUsuario) {
                    for (CnetLatEmpresa e : emps) {
                        if (receptor.getCodinterno() != null
                                && receptor.getCodfilial() != null
                                && receptor.getCodinterno().equals(e.getId().getCodigoempresa())
                                && receptor.getCodfilial().equals(e.getId().getCodigofilial())) {
                            // Only the first local match per receptor is taken, so each receptor
                            // appears at most once, at the same index as its company.
                            empresas.add(e);
                            receptores.add(receptor);
                            break;
                        }
                    }
                }
                log("Pesquisando empresas " + Integer.toString(empresas.size()) + " encontradas.", "blue");
                if (receptores.isEmpty()) {
                    log("Nenhuma empresa da base local corresponde aos receptores retornados pela API.", "red");
                }
            } catch (Exception ex) {
                String mensagem = mensagemErroEstruturaBaseLocal(ex);
                System.out.println(mensagem);
                log(mensagem, "red");
                IntegradorLog.erro("Falha ao consultar empresas.", ex);
            } finally {
                if (sessionFB != null) {
                    sessionFB.close();
                }
                // Cleared on every exit, including the early return and errors, so a later call
                // can load again.
                empresaRodando = false;
            }
        } else {
            // An empty user or password skips the login; a failed login is logged and leaves the
            // lists as they are.
            if (!MAIN.get("server", "user").equals("") && !MAIN.get("server", "pasw").equals("")) {
                REST.login(MAIN.get("server", "user"), MAIN.get("server", "pasw"));
                if (REST.getUsuario() != null) {
                    // The recursion ends after one level, because getUsuario is now non-null and
                    // the first branch runs.
                    getEmpresa();
                } else {
                    log("Usuário e senha inválidos", "red");
                }
            } else {
                log("Informe o usuário e senha", "red");
            }
        }
    }

    /**
     * Checks that the mapped local structure can be queried by reading at most one company row.
     * Returns true or false and logs the reason; it does not load anything.
     */
    public static boolean validarEstruturaBaseLocal() {
        Session sessionFB = null;
        try {
            sessionFB = HibernateUtil.getSessionFactoryFIREBIRD().openSession();
            sessionFB.createCriteria(CnetLatEmpresa.class)
                    .setMaxResults(1)
                    .list();
            log("Estrutura da base local validada.", "blue");
            return true;
        } catch (Exception ex) {
            String mensagem = mensagemErroEstruturaBaseLocal(ex);
            System.out.println(mensagem);
            log(mensagem, "red");
            return false;
        } finally {
            if (sessionFB != null) {
                sessionFB.close();
            }
        }
    }

    /**
     * Walks the cause chain. The first message naming an unknown table produces the
     * outdated-structure message; otherwise the message reported is the last non-blank one in the
     * chain, or toString when there is none.
     */
    private static String mensagemErroEstruturaBaseLocal(Throwable erro) {
        String mensagemEspecifica = null;
        for (Throwable causa = erro; causa != null; causa = causa.getCause()) {
            String mensagem = causa.getMessage();
            if (mensagem == null || mensagem.trim().equals("")) {
                continue;
            }
            mensagemEspecifica = mensagem.trim();
            String objeto = objetoFirebirdInexistente(mensagemEspecifica, "Table unknown");
            if (objeto != null) {
                return "A estrutura da base local está desatualizada: a tabela ou view " + objeto
                        + " não existe. Atualize as views da integração e tente novamente.";
            }
        }
        return "Erro ao acessar a estrutura da base local: "
                + (mensagemEspecifica != null ? mensagemEspecifica : erro.toString());
    }

    private static String objetoFirebirdInexistente(String mensagem, String marcador) {
        String mensagemMaiuscula = mensagem.toUpperCase(Locale.ENGLISH);
        String marcadorMaiusculo = marcador.toUpperCase(Locale.ENGLISH);
        int inicio = mensagemMaiuscula.indexOf(marcadorMaiusculo);
        if (inicio < 0) {
            return null;
        }

        // Leading colons and semicolons are removed before cutting at the next semicolon.
        String restante = mensagem.substring(inicio + marcador.length()).trim();
        while (restante.startsWith(":") || restante.startsWith(";")) {
            restante = restante.substring(1).trim();
        }

        int fim = restante.indexOf(';');
        if (fim >= 0) {
            restante = restante.substring(0, fim).trim();
        }
        if (restante.startsWith("\"") && restante.endsWith("\"") && restante.length() > 1) {
            restante = restante.substring(1, restante.length() - 1);
        }
        // A marker with no name after it still yields a phrase, so the caller reports the
        // outdated-structure message.
        return restante.equals("") ? "necessária para a integração" : restante;
    }

    /**
     * Parses yyyy-MM-dd in São Paulo. A bad or null input prints the error and returns null, so
     * callers store null instead of failing.
     */
    private static Date toDate(String data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            return formatter.parse(data);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * Same as the overload above with a caller-given pattern; parse errors and null input give
     * null.
     */
    private static Date toDate(String data, String formato) {
        SimpleDateFormat formatter = new SimpleDateFormat(formato, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            return formatter.parse(data);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * Chama integrarCaminhao() de forma assíncrona, garantindo que não haja
     * execuções simultâneas. Caso já exista uma execução em andamento, a nova
     * chamada será ignorada.
     */
    public static synchronized void executarCaminhaoAsync() {
        // Checking and setting the flag both happen under the class lock, the same lock shutdown
        // takes, so two ticks cannot both start and no thread starts after shutdown has begun.
        if (caminhaoRodando || shuttingDown) {
            return; // já existe um processo rodando
        }
        caminhaoRodando = true;
        // The Integracao- name prefix is what shutdown uses to find and wait for this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    integrarCaminhao();
                } finally {
                    // Cleared even when the job throws, so the next tick can run.
                    caminhaoRodando = false;
                }
            }
        }, "Integracao-Caminhao").start();
    }

    /**
     * Chama integrarProdutor() de forma assíncrona, garantindo que não haja
     * execuções simultâneas. Caso já exista uma execução em andamento, a nova
     * chamada será ignorada.
     */
    public static synchronized void executarProdutorAsync() {
        // Same launch pattern as executarCaminhaoAsync, with its own flag, so a slow producer run
        // never blocks the other jobs.
        if (produtorRodando || shuttingDown) {
            return; // já existe um processo rodando
        }
        produtorRodando = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    integrarProdutor();
                } finally {
                    produtorRodando = false;
                }
            }
        }, "Integracao-Produtor").start();
    }

    /**
     * Chama integrarColetor() de forma assíncrona, garantindo que não haja
     * execuções simultâneas. Caso já exista uma execução em andamento, a nova
     * chamada será ignorada.
     */
    public static synchronized void executarColetorAsync() {
        // Same launch pattern, guarded by coletorRodando.
        if (coletorRodando || shuttingDown) {
            return; // já existe um processo rodando
        }
        coletorRodando = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    integrarColetor();
                } finally {
                    coletorRodando = false;
                }
            }
        }, "Integracao-Coletor").start();
    }

    /**
     * Chama integrarRota() de forma assíncrona, garantindo que não haja
     * execuções simultâneas. Caso já exista uma execução em andamento, a nova
     * chamada será ignorada.
     */
    public static synchronized void executarRotaAsync() {
        // Same launch pattern, guarded by rotaRodando.
        if (rotaRodando || shuttingDown) {
            return; // já existe um processo rodando
        }
        rotaRodando = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    integrarRota();
                } finally {
                    rotaRodando = false;
                }
            }
        }, "Integracao-Rota").start();
    }

    /**
     * Chama integrarColeta() de forma assíncrona, garantindo que não haja
     * execuções simultâneas. Caso já exista uma execução em andamento, a nova
     * chamada será ignorada.
     */
    public static synchronized void executarColetaAsync() {
        // One flag covers all three steps run on this thread, so a new collection tick waits until
        // the advance status sync has finished too.
        if (coletaRodando || shuttingDown) {
            return; // já existe um processo rodando
        }
        coletaRodando = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // integrarColeta catches nothing at method level, so an exception escaping it
                    // skips both advance steps for this run; the other two catch their own errors.
                    integrarColeta();
                    integrarAdiantamentoProdutor();
                    sincronizarStatusAdiantamentoProdutor();
                } finally {
                    coletaRodando = false;
                }
            }
        }, "Integracao-Coleta").start();
    }

    /**
     * Logs the formatted API reply and nothing at all for a null or empty one.
     */
    private static void logRetornoApi(String contexto, String retorno) {
        String texto = formatarRetornoApi(contexto, retorno);
        if (texto == null || texto.equals("")) {
            return;
        }
        log(texto);
    }

    /**
     * Text that is not a JSON object is logged as it is. For an object, known counters are listed
     * in a fixed order, so {"processados":10.0,"erros":0.0} with context Produtores gives
     * "Produtores: 10 processados, 0 erros."
     */
    private static String formatarRetornoApi(String contexto, String retorno) {
        if (retorno == null) {
            return null;
        }
        retorno = retorno.trim();
        if (retorno.equals("")) {
            return null;
        }
        if (!retorno.startsWith("{")) {
            return retorno;
        }
        try {
            // Gson reads JSON numbers in a Map as doubles, which formatarValorApi prints without
            // .0.
            Map dados = new Gson().fromJson(retorno, Map.class);
            if (dados == null || dados.isEmpty()) {
                return null;
            }
            StringBuilder texto = new StringBuilder();
            texto.append(contexto).append(": ");
            // The fixed order keeps log lines comparable across runs, whatever key order the API
            // uses.
            String[] ordem = {
                "processados",
                "adicionados",
                "modificados",
                "desativados",
                "integrados",
                "pendentes",
                "erros",
                "atualizados",
                "ignorados",
                "sincronizados",
                "ignorados_sincronizacao"
            };
            boolean adicionou = false;
            for (int i = 0; i < ordem.length; i++) {
                if (!dados.containsKey(ordem[i])) {
                    continue;
                }
                if (adicionou) {
                    texto.append(", ");
                }
                texto.append(formatarValorApi(dados.get(ordem[i]))).append(" ").append(rotuloRetornoApi(ordem[i]));
                adicionou = true;
            }
            // With no known counter present, each scalar key=value pair is listed instead, and
            // nested maps and lists are skipped.
            if (!adicionou) {
                Iterator it = dados.keySet().iterator();
                while (it.hasNext()) {
                    Object chave = it.next();
                    Object valor = dados.get(chave);
                    if (valor instanceof Map || valor instanceof List) {
                        continue;
                    }
                    if (adicionou) {
                        texto.append(", ");
                    }
                    texto.append(chave).append("=").append(formatarValorApi(valor));
                    adicionou = true;
                }
            }
            // An object that has only nested values still produces a short acknowledgement line.
            return adicionou ? texto.append(".").toString() : contexto + ": retorno recebido da API.";
        } catch (Exception ex) {
            return retorno;
        }
    }

    /**
     * Underscores become spaces, with one special wording for ignorados_sincronizacao.
     */
    private static String rotuloRetornoApi(String chave) {
        if ("ignorados_sincronizacao".equals(chave)) {
            return "ignorados na sincronizacao";
        }
        return chave.replace("_", " ");
    }

    /**
     * A missing value is shown as 0, whole numbers lose the decimal part (3.0 gives 3), and others
     * are shown as they are (2.5).
     */
    private static String formatarValorApi(Object valor) {
        if (valor == null) {
            return "0";
        }
        if (valor instanceof Number) {
            double numero = ((Number) valor).doubleValue();
            if (numero == Math.rint(numero)) {
                return String.valueOf((long) numero);
            }
            return String.valueOf(numero);
        }
        return valor.toString();
    }

    /**
     * Every log line goes to the context's log without a style.
     */
    private static void log(String texto) {
        MAIN.setLog(texto);
    }

    /**
     * The style is a colour name such as red or blue, passed on to the context.
     */
    private static void log(String texto, String estilo) {
        MAIN.setLog(texto, estilo);
    }
}
