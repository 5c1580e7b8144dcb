/*
 * Builds and caches two Hibernate session factories on first request: one from
 * hibernate_mercury.cfg.xml, and one from hibernate_ordena.cfg.xml with its URL and credentials
 * taken from the base section of the shared DtbContext. The getters and shutdown synchronize on
 * the class, so concurrent first calls build only one factory. Progress and failures are written
 * to the context log instead of reaching the caller.
 */
package br.com.alvotor.mercurydtb.util;

import br.com.alvotor.mercurydtb.DtbContext;
import br.com.alvotor.mercurydtb.DtbRuntime;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

public class HibernateUtil {
    /**
     * Each flag is set to true only after its factory has been built; nothing here sets either one
     * back to false.
     */
    public static boolean START_FB = false,
                             START_PG= false;

    private static SessionFactory sessionFactoryPOSTGRESQL;
    private static SessionFactory sessionFactoryFIREBIRD;
    private static final DtbContext MAIN = DtbRuntime.context();

    public synchronized static SessionFactory getSessionFactoryPOSTGRESQL() {
        if (sessionFactoryPOSTGRESQL == null) {
            // A failed build leaves the field null, so this call returns null and the next call
            // tries again.
            startSessionPg();
        }
        return sessionFactoryPOSTGRESQL;
    }

    public synchronized static SessionFactory getSessionFactoryFIREBIRD() {
        if (sessionFactoryFIREBIRD == null) {
            startSessionFb();
        }
        return sessionFactoryFIREBIRD;
    }

    private static void startSessionPg(){
        MAIN.setLog("Criando conexão com Web Service");
        try {
            sessionFactoryPOSTGRESQL = new AnnotationConfiguration().configure("hibernate_mercury.cfg.xml").buildSessionFactory();
            MAIN.setLog("Conexão com Web Service estabelecida","blue");
            START_PG = true;
        }catch (Throwable ex) {
            // Log the exception.
            MAIN.setLog("Erro ao criar conexão: "+ex,"red");
        }
    }

    private static void startSessionFb(){
        MAIN.setLog("Criando conexão com base local");
        try {
            // Host, porta, base e credenciais vêm da configuração local
            sessionFactoryFIREBIRD = new AnnotationConfiguration().configure("hibernate_ordena.cfg.xml").
                    setProperty("hibernate.connection.url", "jdbc:firebirdsql://"+MAIN.get("base", "host")+(MAIN.get("base", "port").equals("")?"":":"+MAIN.get("base", "port"))+"/"+MAIN.get("base", "base")+"?encoding=ISO8859_1").
                    setProperty("hibernate.connection.username", MAIN.get("base", "user")).
                    setProperty("hibernate.connection.password", MAIN.get("base", "pasw")).
                    buildSessionFactory();
            MAIN.setLog("Conexão com base local estabelecida","blue");
            START_FB=true;
        }catch (Throwable ex) {
            // Log the exception.
            MAIN.setLog("Erro ao criar conexão: "+ex,"red");
        }
    }

    public static synchronized void shutdown() {
    // Close caches and connection pools
        if (sessionFactoryFIREBIRD != null && !sessionFactoryFIREBIRD.isClosed()) {
            sessionFactoryFIREBIRD.close();
        }
        if (sessionFactoryPOSTGRESQL != null && !sessionFactoryPOSTGRESQL.isClosed()) {
            sessionFactoryPOSTGRESQL.close();
        }
    }

}
