/*
 * Opens and hands out a TCP client socket to a given host and port, and checks whether a server is
 * reachable. The constructor connects at once, and getServerSocket returns the socket only while
 * it reports connected.
 */
package syvinor.packgen.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ServerConnect {

    private String ipAddress;
    private int port;
    private int timeout;

    private Socket socket = new Socket();
    private InetSocketAddress server;

    /**
     * With this constructor the socket is never connected, so getServerSocket returns null.
     */
    public ServerConnect(){}

    public ServerConnect(String ipAddress, int port, int timeout) throws IOException {
        this.ipAddress = ipAddress;
        this.port = port;
        this.timeout = timeout;
        this.server = new InetSocketAddress(ipAddress,port);
        try {
            // A timeout or an unknown host is only printed, which leaves the socket unconnected,
            // while other IOExceptions reach the caller.
            socket.connect(server, timeout);
        } catch (SocketTimeoutException ste){
            ste.printStackTrace();
        }catch (UnknownHostException ue) {
            ue.printStackTrace();
        }
    }

    public Socket getServerSocket(){
        // If the socket is not connected, the field is set to null and null is returned, on this
        // call and every later one.
        if(socket != null && socket.isConnected()){
            return socket;
        }else{
            socket = null;
        }
        return null;
    }

    public static boolean ServerSocketTest(String ipAddress, int port){

        try{
            InetSocketAddress server = new InetSocketAddress(ipAddress, port);
            Socket soc = new Socket();
            // Waits at most 1000 ms. Any exception, including a timeout, makes the method return
            // false.
            soc.connect(server, 1000);
            if(soc.isConnected()){
                soc.close();
                return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }
}
