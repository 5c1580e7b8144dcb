/*
 * Wraps a token-authenticated HTTP JSON API. The constructor restores a token from conf.ini or
 * logs in with stored credentials. Each request method then opens an HttpURLConnection to host
 * plus a fixed path, sends the token in the Authorization header and returns the raw or
 * Gson-parsed reply. Batch uploads send lists as URL-encoded JSON in one form field, and most
 * methods have an overload that adds a Schema header. login and user share the token field, and
 * user writes the validated or rejected token back to conf.ini, so a token must exist before the
 * other calls can build their header. Errors are printed and logged rather than rethrown.
 */
package br.com.alvotor.mercurydtb.util;

import br.com.alvotor.mercurydtb.DtbContext;
import br.com.alvotor.mercurydtb.IntegradorLog;
import br.com.alvotor.mercurydtb.modelwsr.Coleta;
import br.com.alvotor.mercurydtb.modelwsr.Integracao;
import br.com.alvotor.mercurydtb.modelwsr.Protocolo;
import br.com.alvotor.mercurydtb.rest.AccessToken;
import br.com.alvotor.mercurydtb.rest.Erro;
import br.com.alvotor.mercurydtb.rest.Paginator;
import br.com.alvotor.mercurydtb.rest.Usuario;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ini4j.Ini;

/**
 * One instance holds one session: host, token and usuario are set during construction or login and
 * read by every later request.
 */
public class Rest 
{
    
	/**
	 * Base URL prefix. Paths such as login or rota/batch are joined to it by plain concatenation,
	 * so it must end with a slash: a host ending in api/ gives api/login.
	 */
	private String host;
	/**
	 * Null until a stored token is read or login succeeds. Every authorized call builds its header
	 * as token_type, a space, then access_token, and throws NullPointerException inside its try
	 * while this is still null.
	 */
	private AccessToken token;
	/**
	 * Filled only by user() from a successful user reply; stays null if that call fails.
	 */
	private Usuario usuario;
    
	public Rest(String URL)
	{    
		host=URL;
		try
		{
			// conf.ini is resolved against the working directory. A missing or unreadable file
			// throws here, and the catch leaves token and usuario null.
			Ini ini = new Ini(new File("conf.ini"));
			// Both token keys must be present; a single key is ignored and the credentials branch
			// is taken instead.
			if(ini.get("token", "access_token")!=null&&ini.get("token", "token_type")!=null)
			{
				token = new AccessToken(ini.get("token", "access_token"),ini.get("token", "token_type"));
			}
			if(token!=null)
			{
				// A stored token is checked against the user endpoint. In this branch the user and
				// pasw keys are not read, even if that check rejects the token.
				user();   
			}
			else
			{
				if(ini.get("server", "user")!=null&&ini.get("server", "pasw")!=null)
				{
					// login sets token and then calls user(), which writes the new token to
					// conf.ini when the server accepts it.
					login(ini.get("server", "user"),ini.get("server", "pasw"));
				}
			}                    
		}
		catch(Exception e)
		{
			System.out.println("Erro ao ler conf.ini: "+e.getMessage());
			IntegradorLog.erro("Falha ao ler conf.ini.", e);
		}    
	}
    
	/**
	 * Fetches the tema endpoint without an Authorization header and returns its body with lines
	 * joined without separators, so a body of a, newline, b returns ab. Returns null when any step
	 * throws.
	 */
	public String test()
	{   
		Gson json = new Gson();
		BufferedReader br;
		try 
		{
			URL url = new URL(host+"tema");  
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			if (connection.getResponseCode() != 200) 
			{ 
				// The message needs the error body to parse as Erro JSON. For status 400 and up,
				// getInputStream below then throws and null is returned.
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL "+json.fromJson(error(connection), Erro.class).getMessage());   
			}            
			br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			String output = "";
			String line;  
			while ((line = br.readLine()) != null) 
			{
				output = output+line;          
			}
			br.close();
			connection.disconnect();
			return output;
		} 
		catch (Exception e) 
		{
			System.out.println("Erro ao testar conexão: "+e.getMessage());
			log(e);
		}
		return null;
	}
    
	/**
	 * Posts email and senha as a form, parses the reply as AccessToken into the shared token
	 * field, then calls user() to fetch the profile and save the token. If the request throws
	 * before the parse, token keeps its earlier value.
	 */
	public void login(String user, String pass)
	{
		Gson json = new Gson(); 
		try 
		{
			URL url = new URL(host+"login");  
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());
			wr.writeBytes("email="+URLEncoder.encode(user,"UTF-8")+"&senha="+URLEncoder.encode(pass,"UTF-8"));
			wr.close();           
			// Printing the error does not stop the flow. For 400 and up the read below throws, so
			// token is not replaced and user() is not called.
			if (connection.getResponseCode() != 200)
			{
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(error(connection), Erro.class).getMessage());                
			}           
			token = json.fromJson(read(connection).toString(), AccessToken.class); 
			connection.disconnect();                           
			// user() must run after token is set, since it sends the token and writes it to
			// conf.ini.
			user();             
		}
		catch (Exception e) 
		{
			System.out.println("Não foi possível fazer login");
			log(e);
		}
	}
    
	/**
	 * Validates token against the user endpoint, records the outcome in conf.ini and parses the
	 * reply into usuario. Needs a non-null token.
	 */
	private void user() 
	{
		Gson json = new Gson();
		HttpURLConnection connection = null;
		try {
			URL url = new URL(host+"user");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			// The file is loaded again so the store below writes back to the same conf.ini the
			// constructor read.
			Ini ini = new Ini(new File("conf.ini"));
			if (connection.getResponseCode() != 200) 
			{                
				// On a non-200 status both token keys are overwritten with null, while the token
				// field itself keeps its value.
				ini.put("token", "access_token", null);
				ini.put("token", "token_type", null);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(error(connection), Erro.class).getMessage());
			}
			else
			{
				ini.put("token", "access_token", token.getAccess_token());
				ini.put("token", "token_type", token.getToken_type());
			}
			// Storing comes before the body is read because read throws for status 400 and up.
			// This order makes the token update reach the file even when usuario is left unset.
			ini.store(); 
			usuario = json.fromJson(read(connection).toString(), Usuario.class);     
		}
		catch (Exception e) 
		{
			System.out.println("Erro ao buscar usuário");
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
    
	/**
	 * Posts a vehicle list to veiculo/batch and returns the server body as text. For status 400
	 * and up, read throws after ret took the error body, so the error JSON is returned. An
	 * exception before any response leaves ret empty.
	 */
	public String veiculo(List veiculos)
	{
		Gson json = new Gson();
		String ret ="";
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"veiculo/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());			
			// Text is encoded as UTF-8 on top of wr. Closing the writer flushes the encoded bytes
			// and closes wr beneath it.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			// The list is sent as URL-encoded JSON inside a single form field.
			writer.write("veiculos="+URLEncoder.encode(mount(veiculos),"UTF-8"));
			writer.close();
			wr.close(); 					
			// getResponseCode sends the request if it has not gone yet; nothing is read from the
			// server before this point.
			if (connection.getResponseCode() != 200)
			{
				// ret keeps the error text so it becomes the return value when the read below
				// throws.
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			}  
			StringBuilder response = read(connection);     
			ret = response.toString();			     
		}
		catch (Exception e) 
		{
			System.out.println("Erro ao tentar enviar veículos "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Same upload as the one-argument version, plus a Schema header carrying the given value. It
	 * returns the body, the error body, or empty text in the same way.
	 */
	public String veiculo(List veiculos, String schema)
	{
		Gson json = new Gson();
		String ret ="";
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"veiculo/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema); 
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());			
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			// Example: a list holding one map with id 1 is sent as
			// veiculos=%5B%7B%22id%22%3A1%7D%5D.
			writer.write("veiculos="+URLEncoder.encode(mount(veiculos),"UTF-8"));
			writer.close();
			wr.close(); 					
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			}  
			StringBuilder response = read(connection);     
			ret = response.toString();			     
		}
		catch (Exception e) 
		{
			System.out.println("Erro ao tentar enviar veículos "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Posts a collector list as the coletores form field to coletor/batch. The result follows the
	 * same rules as veiculo: the response body, the error body for status 400 and up, or empty
	 * text when the request itself fails.
	 */
	public String coletor(List coletores)
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"coletor/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());	
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			// With an empty list the form becomes coletores=%5B%5D.
			writer.write("coletores="+URLEncoder.encode(mount(coletores),"UTF-8"));
			writer.close();
			wr.close();		 
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			} 
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e) 
		{
			System.out.println("Erro ao tentar enviar coletores "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Collector upload with a Schema header added; otherwise identical to the single-argument
	 * form.
	 */
	public String coletor(List coletores, String schema)
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"coletor/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema); 
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());	
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			writer.write("coletores="+URLEncoder.encode(mount(coletores),"UTF-8"));
			writer.close();
			wr.close();		 
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			} 
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e) 
		{
			System.out.println("Erro ao tentar enviar coletores "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}

	
	/**
	 * Posts producers plus a miliseconds value to produtor/batch. The number is appended as
	 * decimal text without URL encoding, which digits do not need.
	 */
	public String produtor(List produtores, Long miliseconds) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"produtor/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());            
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			// Example: an empty list and 1500 give produtores=%5B%5D&miliseconds=1500; a null
			// miliseconds is written as the text null.
			writer.write("produtores="+URLEncoder.encode(mount(produtores),"UTF-8")+"&miliseconds="+miliseconds);
			writer.close();
			wr.close();		             
			if (connection.getResponseCode() != 200) 
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			}  
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e)
		{
			System.out.println("Erro ao tentar enviar produtores "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}

	
	/**
	 * Producer upload with the Schema header. Here the header is set before Accept-Charset, an
	 * order that makes no difference to the request.
	 */
	public String produtor(List produtores, Long miliseconds, String schema) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"produtor/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Schema", schema);
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());            
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			writer.write("produtores="+URLEncoder.encode(mount(produtores),"UTF-8")+"&miliseconds="+miliseconds);
			writer.close();
			wr.close();		             
			if (connection.getResponseCode() != 200) 
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			}  
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e)
		{
			System.out.println("Erro ao tentar enviar produtores "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Posts routes and a miliseconds value to rota/batch, built the same way as the producer form.
	 * Returns the body, the error body for status 400 and up, or empty text.
	 */
	public String rota(List rotas, Long miliseconds) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"rota/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());  			
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			writer.write("rotas="+URLEncoder.encode(mount(rotas),"UTF-8")+"&miliseconds="+miliseconds);
			writer.close();
			wr.close();		              
			if (connection.getResponseCode() != 200) 
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			} 
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e)
		{
			System.out.println("Erro ao tentar enviar rotas "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Route upload scoped by the Schema header; the form and return rules match the two-argument
	 * version.
	 */
	public String rota(List rotas, Long miliseconds, String schema) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"rota/batch");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema);
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token()); 
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());  			
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			writer.write("rotas="+URLEncoder.encode(mount(rotas),"UTF-8")+"&miliseconds="+miliseconds);
			writer.close();
			wr.close();		              
			if (connection.getResponseCode() != 200) 
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			} 
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e)
		{
			System.out.println("Erro ao tentar enviar rotas "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Fetches integrations filtered by status NP and parses the page into Paginator. Returns null
	 * when anything throws, including the read after an error status of 400 or more.
	 */
	public Paginator getIntegracao(DtbContext MAIN) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"integracao?status=NP");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token());                                 
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());
				// The raw error body, not the parsed message, goes to the context log in red.
				MAIN.setLog(ret, "red");             
			}                                
			return json.fromJson(read(connection).toString(), Paginator.class);           
		}
		catch (Exception e)
		{
			System.out.println("Erro ao buscar integrações "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Same query with a Schema header. Unlike the plain form, an exception message also goes to
	 * the context log.
	 */
	public Paginator getIntegracao(DtbContext MAIN, String schema) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"integracao?status=NP");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema); 
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token());                                 
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());
				MAIN.setLog(ret, "red");             
			}                                
			return json.fromJson(read(connection).toString(), Paginator.class);           
		}
		catch (Exception e)
		{
			System.out.println("Erro ao buscar integrações");
			MAIN.setLog("Erro ao buscar integrações "+e.getMessage(), "red");
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return null;
	}
        
        /**
         * Asks the server whether processing of a protocol may start, sending the ids of its
         * collections, and stores the attempt value that comes with an approval in
         * protocolo.tentativa_integracao. Returns true only for a 200 reply whose autorizado field
         * is true. Any failure, including a non-200 status, is logged to the context in red and
         * yields false.
         */
        public boolean iniciarIntegracao(DtbContext context, Protocolo protocolo, String schema) {
            HttpURLConnection connection = null;

            try {
                Gson gson = new Gson();
                List<String> ids = new ArrayList<>();
                // Each item is round-tripped through Gson JSON into Coleta, so items given either
                // as Coleta objects or as generic maps both yield their id.
                for (Object item : protocolo.getColetas()) {
                    ids.add(gson.fromJson(gson.toJson(item), Coleta.class).getId());
                }

                connection = (HttpURLConnection) new URL(host + "integracao/" + protocolo.getId() + "/iniciar-dtb").openConnection();
                // Connecting waits at most 15 seconds and each read 30 seconds. A timeout throws
                // and ends in the catch with false.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Schema", schema);
                connection.setRequestProperty("Authorization", token.getToken_type() + " " + token.getAccess_token());
                connection.setDoOutput(true);

                // try-with-resources closes the stream before the status is read. For ids 4 and 9
                // the body is {"coletas":["4","9"]}.
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(gson.toJson(Collections.singletonMap("coletas", ids))
                            .getBytes(StandardCharsets.UTF_8));
                }

                if (connection.getResponseCode() != 200) {
                    // Unlike the other methods, a non-200 status becomes an exception here, so the
                    // error body is never read and the caller sees false.
                    throw new IOException("HTTP " + connection.getResponseCode() + ". Confira a atualização da API antes do DTB.");
                }

                JsonObject result = gson.fromJson(read(connection).toString(), JsonObject.class);
                // A missing autorizado key counts as refused. A JSON null or an object in that key
                // throws, and the catch returns false.
                boolean autorizado = result.has("autorizado") && result.get("autorizado").getAsBoolean();
                // The field is overwritten on every parsed reply: autorizado true with
                // tentativa_integracao 7 stores 7, while a refusal or a null value stores null.
                protocolo.tentativa_integracao = autorizado && result.has("tentativa_integracao")
                        && !result.get("tentativa_integracao").isJsonNull()
                                ? result.get("tentativa_integracao").getAsString()
                                : null;

                if (!autorizado) {
                    context.setLog("Protocolo " + protocolo.getId()
                            + " alterado, bloqueado ou em processamento. Será consultado novamente.", "red");
                }
                return autorizado;
            } catch (Exception ex) {
                context.setLog("Não foi possível autorizar a integração do protocolo "
                        + protocolo.getId() + ": " + ex.getMessage(), "red");
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
	
	/**
	 * Posts one Integracao to the integracao endpoint. Returns the body, the error body for status
	 * 400 and up, or empty text when the request fails early.
	 */
	public String putIntegracao(Integracao integracao) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"integracao");  
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token());                        
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());   
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			// The whole Integracao object is serialized by Gson, URL-encoded, into the integracao form
			// field.
			writer.write("integracao="+URLEncoder.encode(json.toJson(integracao),"UTF-8"));
			writer.close();
			wr.close();                    
			if (connection.getResponseCode() != 200) 
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			} 
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e)
		{
			System.out.println("Erro ao tentar enviar integração "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Schema-scoped form of putIntegracao. Unlike the other form-encoded uploads it sets connect
	 * and read timeouts of 15 and 30 seconds. A timeout is caught and leaves ret empty or holding
	 * the error body.
	 */
	public String putIntegracao(Integracao integracao, String schema) 
	{
		Gson json = new Gson();
		String ret ="";        
		HttpURLConnection connection = null;
		try 
		{
			URL url = new URL(host+"integracao");
			connection = (HttpURLConnection)url.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema); 
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token());                        
			connection.setDoOutput(true);    
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());   
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			writer.write("integracao="+URLEncoder.encode(json.toJson(integracao),"UTF-8"));
			writer.close();
			wr.close();                    
			if (connection.getResponseCode() != 200) 
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao obter dados da URL: "+json.fromJson(ret, Erro.class).getMessage());                
			} 
			StringBuilder response = read(connection);     
			ret = response.toString();			
		}
		catch (Exception e)
		{
			System.out.println("Erro ao tentar enviar integração "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
	
	/**
	 * Lists producer advances with status PENDENTE or ERRO, passing limit=50, in the given schema.
	 * Returns the parsed page, or null when any step throws.
	 */
	public Paginator getAdiantamentosProdutorPendentes(String schema)
	{
		Gson json = new Gson();
		String ret = "";
		HttpURLConnection connection = null;
		try
		{
			URL url = new URL(host+"adiantamento-produtor?status=PENDENTE,ERRO&limit=50");
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema);
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token());
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao buscar adiantamentos: "+json.fromJson(ret, Erro.class).getMessage());
			}
			return json.fromJson(read(connection).toString(), Paginator.class);
		}
		catch (Exception e)
		{
			System.out.println("Erro ao buscar adiantamentos de produtor "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Same request for statuses ABERTO and INTEGRANDO, passing limit=0. The error and null-return
	 * rules match the pending query.
	 */
	public Paginator getAdiantamentosProdutorAbertos(String schema)
	{
		Gson json = new Gson();
		String ret = "";
		HttpURLConnection connection = null;
		try
		{
			URL url = new URL(host+"adiantamento-produtor?status=ABERTO,INTEGRANDO&limit=0");
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema);
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token());
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao buscar adiantamentos abertos: "+json.fromJson(ret, Erro.class).getMessage());
			}
			return json.fromJson(read(connection).toString(), Paginator.class);
		}
		catch (Exception e)
		{
			System.out.println("Erro ao buscar adiantamentos abertos de produtor "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Posts the records as JSON in the registros field to adiantamento-produtor/sincronizar-status
	 * and returns the reply text. For status 400 and up the error body is returned, and empty text
	 * on earlier failures.
	 */
	public String putAdiantamentosProdutorStatus(List registros, String schema)
	{
		Gson json = new Gson();
		String ret = "";
		HttpURLConnection connection = null;
		try
		{
			URL url = new URL(host+"adiantamento-produtor/sincronizar-status");
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Accept-Charset", "UTF-8");
			connection.setRequestProperty("Schema", schema);
			connection.setRequestProperty("Authorization", token.getToken_type()+" "+token.getAccess_token());
			connection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
			// json.toJson is called directly, giving the same text mount would produce.
			writer.write("registros="+URLEncoder.encode(json.toJson(registros),"UTF-8"));
			writer.close();
			wr.close();
			if (connection.getResponseCode() != 200)
			{
				ret = error(connection);
				System.out.println("Erro "+connection.getResponseCode()+" ao enviar status dos adiantamentos: "+json.fromJson(ret, Erro.class).getMessage());
			}
			ret = read(connection).toString();
		}
		catch (Exception e)
		{
			System.out.println("Erro ao enviar status dos adiantamentos "+e.getMessage());
			log(e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		return ret;
	}
    
	/**
	 * Null until user() has parsed a successful reply.
	 */
	public Usuario getUsuario() 
	{
		return usuario;
	}
    
	/**
	 * Each line is followed by '\r', so a body "a\nb\n" comes back as "a\rb\r", with a trailing
	 * '\r'. Gson ignores this whitespace. getInputStream throws IOException for status 400 and up,
	 * so after logging the error body the callers leave here through their catch block. Bytes are
	 * decoded as UTF-8.
	 */
	private StringBuilder read(HttpURLConnection connection) throws IOException
	{
		// Decoding uses UTF-8 whatever charset the Content-Type header names.
		BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
		StringBuilder response = new StringBuilder();
		String line;
		while ((line = rd.readLine()) != null) 
		{
			response.append(line);
			response.append('\r');
		}
		rd.close();
		return response;
	}
    
	/**
	 * Reads the error body the same way read does, with each line followed by a carriage return.
	 * The source is getErrorStream, which HttpURLConnection provides for error statuses. When it
	 * gives null, the reader constructor throws and the caller's catch takes over.
	 */
	private String error(HttpURLConnection connection) throws IOException
	{
		BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
		StringBuilder response = new StringBuilder();
		String line;
		while ((line = rd.readLine()) != null) 
		{
			response.append(line);
			response.append('\r');
		}
		rd.close();
		return response.toString();
	}
    
	/**
	 * Shared by every request method, so failures from every endpoint carry the same message text.
	 */
	private void log(Exception e) 
	{
		IntegradorLog.erro("Falha na comunicação com a API.", e);
	} 
    
	/**
	 * Serializes a raw list with Gson. An empty list gives [] and a null list gives the text null.
	 */
	private String mount(List lista) 
	{
		Gson json = new Gson();
		return json.toJson(lista);
	}    
}
