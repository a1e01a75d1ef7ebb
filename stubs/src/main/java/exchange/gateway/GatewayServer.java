/*
 * Exchange gateway stand-in (the exchange's gateway is outside code that can't be had): a small server
 * on the loopback interface that speaks the gateway's framed TCP protocol to the desk's client
 * library. It checks logins against the users it holds and answers inquiries, subscriptions and
 * submits from its data folder (see Store). Its main also starts the exchange's time server (TimeServer).
 *
 * Start: java exchange.gateway.GatewayServer [port [data folder [time port]]]   (defaults 9555, stubs/gateway, 9556)
 */
package exchange.gateway;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GatewayServer implements AutoCloseable
{
    public static final int DEFAULT_PORT = 9555;

    private final ServerSocket serverSocket;
    private final Store store;
    private final List<Session.Subscription> subscriptions = new ArrayList<Session.Subscription>();
    /** The clients' sockets and their sessions. */
    private final Map<Socket, Session> clients = new java.util.LinkedHashMap<Socket, Session>();

    /** Reads the data folder and listens on the loopback port; port 0 takes a free one. */
    public GatewayServer(int port, File dataFolder) throws IOException
    {
        store = new Store(dataFolder);
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    /** Accepts clients on a thread of its own. */
    public void start()
    {
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed())
            {
                try
                {
                    Socket socket = serverSocket.accept();
                    Session session = new Session(this, store, socket);
                    synchronized (clients)
                    {
                        clients.put(socket, session);
                    }
                    Thread t = new Thread(session, "gateway session " + socket.getPort());
                    t.setDaemon(true);
                    t.start();
                }
                catch (IOException e)
                {
                    // closed
                }
            }
        }, "gateway accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Stops listening and drops every client, as a gateway that goes away does. */
    public void close() throws IOException
    {
        serverSocket.close();
        synchronized (clients)
        {
            for (Socket client : clients.keySet())
            {
                client.close();
            }
            clients.clear();
        }
    }

    void closed(Socket client)
    {
        synchronized (clients)
        {
            clients.remove(client);
        }
    }

    /** Ends the sessions of the user, as the exchange's force logout does; returns how many it ended. */
    int logOut(String user) throws IOException
    {
        List<Socket> ended = new ArrayList<Socket>();
        synchronized (clients)
        {
            clients.forEach((socket, session) -> {
                if (session.isOf(user))
                {
                    ended.add(socket);
                }
            });
        }
        for (Socket socket : ended)
        {
            socket.close();
        }
        return ended.size();
    }

    synchronized void add(Session.Subscription sub)
    {
        subscriptions.add(sub);
    }

    synchronized void remove(List<Session.Subscription> subs)
    {
        subscriptions.removeAll(subs);
    }

    /** Sends a changed row of the table to every subscription that asks for it. */
    void published(String table, Map<String, String> row)
    {
        List<Session.Subscription> targets = new ArrayList<Session.Subscription>();
        synchronized (this)
        {
            for (Session.Subscription sub : subscriptions)
            {
                if (Session.tableOf(sub.name).equals(table) && Store.matches(row, sub.criteria) && sub.session.sees(table, row)
                    && BulletinBoard.fits(table, sub.criteria, row) && PrivilegedBook.fits(table, sub.criteria, row))
                {
                    targets.add(sub);
                }
            }
        }
        for (Session.Subscription sub : targets)
        {
            try
            {
                sub.session.notify(sub, row);
            }
            catch (IOException e)
            {
                // that client is gone; its session removes its subscriptions
            }
        }
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/gateway");
        GatewayServer server = new GatewayServer(port, data);
        TimeServer time = new TimeServer(args.length > 2 ? Integer.parseInt(args[2]) : TimeServer.DEFAULT_PORT);
        System.out.println("gateway: listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                           + server.getPort() + ", data in " + data.getAbsolutePath() + "; time server on port " + time.getPort());
        server.start();
        time.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try
            {
                server.close();
                time.close();
            }
            catch (IOException e)
            {
                // ends anyway
            }
        }));
        synchronized (server)
        {
            while (true)
            {
                try
                {
                    server.wait();
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }
}
