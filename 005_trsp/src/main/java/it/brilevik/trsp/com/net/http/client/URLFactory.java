package it.brilevik.trsp.com.net.http.client;

import java.net.URL;

public class URLFactory {

    private static long cont = 0;
    
    private static Object urlLock = new Object();
    
    /**
     * Crea una URL non presente nella cache del browser.
     * @param baseURL
     * @param paramName
     * @return L'URL passato con in coda un parametro univoco, creato per evitare di cadere nella cache del browser.
     * @throws Exception
     */
    public static URL createURL(URL baseURL, String paramName) throws Exception {
        long count;
        synchronized (urlLock) {
            count = ++cont;
        }
        StringBuffer buf = new StringBuffer(paramName).append(System.currentTimeMillis()).append(count);
        return new URL(baseURL.getProtocol(), baseURL.getHost(), baseURL.getPort(), baseURL.getPath() + buf.toString());
    }

}
