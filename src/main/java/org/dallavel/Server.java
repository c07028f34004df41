/*
 * Runs a Bluetooth serial-port server on a background thread that the constructor starts. That
 * thread makes the device discoverable, opens a notifier, reports success or failure through
 * parent.completeServerInitialization, then accepts connections and queues each one to a
 * ClientProcessor. The ClientProcessor's single worker thread handles them one at a time. Each
 * exchange reads a length-prefixed string from the client and replies with the local profile
 * behind a two-byte length. It then splits the received string into profile, address and name and
 * records the match result with the parent. destroy sets the shared isClosed flag that ends both
 * loops.
 */
package org.dallavel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Class that handles all incoming bluetooth connections. Every newly connected
 * client is queued to a single ClientProcessor that handles the connections.
 * When the Client doesn't connect to the server, the accepterThread
 * will remain blocked.
 */
public class Server implements Runnable
{
	private LocalDevice localDevice;
	private StreamConnectionNotifier notifier;
	private Application parent;
	/**
	 * Set only by destroy; the accept loop and the worker loop both poll it to stop.
	 */
	private volatile boolean isClosed;
	protected Thread accepterThread;
	protected ClientProcessor processor;
    
    
    Server(Application parent)
    {
        this.parent = parent;
        // Starting here means construction returns at once and initialization finishes
        // asynchronously.
        accepterThread = new Thread(this);
        accepterThread.start();
    }

    public void run() 
    {
    	boolean isBTReady = false;
        try{
            localDevice = LocalDevice.getLocalDevice();
            //make the device discoverable
            localDevice.setDiscoverable(DiscoveryAgent.GIAC);
            StringBuffer url = new StringBuffer("btspp://");
            url.append("localhost").append(':');
            url.append(Application.IDATE_SERVER_UUID.toString());
            url.append(";name=iDate Server");
            url.append(";authorize=false");
            notifier = (StreamConnectionNotifier)Connector.open(url.toString());
            isBTReady = true;			
		}catch(Exception e){
			System.err.println("Can't initialize bluetooth: "+e);
		}

	// Broadcast to the parent that initialization is complete
        parent.completeServerInitialization(isBTReady);	

        // On failure the thread ends without creating a processor, which is why destroy checks
        // processor for null.
        if (!isBTReady)
            return;
        
	processor = new ClientProcessor();
        while(!isClosed){
			StreamConnection conn = null;
			try{
				// Blocks until a client connects; closing the notifier in destroy makes this
				// throw, and continue then re-checks isClosed.
				conn = notifier.acceptAndOpen();
			}catch(IOException e){
				continue;
			}
		processor.addConnection(conn);
		}
    }    
    
    void destroy() 
    {
        // Order matters: flag first, then close the notifier to unblock accept, then join the
        // accepter before tearing down the processor.
        isClosed = true;
	if(notifier != null)
            try{ notifier.close(); }catch(IOException e){ }

        try{ accepterThread.join(); }catch(InterruptedException e){ } 
        if(processor != null) processor.destroy(true);
        processor = null;
    }

    private void processConnection(StreamConnection conn) 
    {
        // The client's data is read before the reply is sent, so the client must send first.
        String aProfileAddressName = readProfileAddressName(conn);
        // The local profile is sent even when the client's data later proves too short.
        sendProfile(parent.getProfile().getBytes(), conn);
        // profile (26 chars) and address (12 chars) must be present
        if(aProfileAddressName == null || aProfileAddressName.length() < 38){
            try{ conn.close();}catch(IOException e){}
            return;
        }
        // Fixed layout, e.g. a 45-char string gives profile chars 0–25, address 26–37 and name
        // 38–44.
        String aProfile = aProfileAddressName.substring(0, 26);
        String aAddress = aProfileAddressName.substring(26, 38);
        String aName = aProfileAddressName.substring(38);
        
        if(Application.LOG_SERVER) parent.log("from client: " + aProfile + " " + aAddress + " " + aName);
        if(parent.isMatch(aProfile)){
            parent.updateDates(aAddress, aName, "MATCH");
        }else{
            // Only NL gets Dutch text; EN, DE and FR all record the English text.
            switch (Locale.getLocale()) {
                case Locale.NL: parent.updateDates(aAddress, aName, "geen match");
				break;
                default: parent.updateDates(aAddress, aName, "no match");
                                break;
            }
	}
        try{ conn.close();}catch(IOException e){}
    }
    
	/**
	 * Sends a profile over the given connecion to the communication party.
	 * Data transmission protocol: The first two bytes represents the length
	 * (in bytes) of the profile data. The rest of the data represents the
	 * profile data.
	 * @param theProfileBytes
	 * @param conn
	 */
	private void sendProfile(byte[] theProfileBytes, StreamConnection conn) 
    {
        if(theProfileBytes == null)return;
		OutputStream out = null;
		try{
            out = conn.openOutputStream();
            // Big-endian 16-bit length: 300 bytes sends 1 then 44, and only the low 16 bits are
            // sent.
            out.write(theProfileBytes.length >> 8);
            out.write(theProfileBytes.length & 0x00FF);
            out.write(theProfileBytes);
            out.flush();
		} catch(IOException e){
			System.err.println("Can't send profile: "+e);			
		}
		if(out != null)
        {
            try{ out.close(); }catch(IOException e){}
        }
    }
    
	/**
	 * Tries to read the remote device profile over the specified connection.
	 * Data transmission protocol: The first byte represents the length
	 * (in bytes) of the profile data. The rest of the data represents the
	 * profile data.
	 * @return Remote device profile or null if an error occurs.
	 */
	private String readProfileAddressName(StreamConnection theSC)
    {
        String aProfileAddressName = null;
        InputStream aIS = null;        
        try{
            aIS = theSC.openInputStream();
            // the first byte is the length of the profile		
			int length = aIS.read();
			if(length <= 0)throw new IOException("Can't read profile length");
			byte[] aBytes = new byte[length];
			int j,k;
			// Loops because read may return fewer bytes than asked.
			for(k = 0; k != aBytes.length; k += j){
				j = aIS.read(aBytes, k, aBytes.length-k);
				if(j == -1)throw new IOException("Can't read profile data");
			}
			// Decoded with the platform default encoding.
			aProfileAddressName = new String(aBytes);			
        } catch(IOException e){
			System.err.println(e);
		}
        
        if(aIS != null)
        {
            try{ aIS.close(); }catch(IOException e){}
        }
        
        return aProfileAddressName;
    }
    
    private class ClientProcessor implements Runnable
    {
        private Thread processorThread;
        /**
         * Pending connections in arrival order, guarded by this object's monitor.
         */
        private Vector queue = new Vector();
        
        ClientProcessor() 
        {
            processorThread = new Thread(this);
            processorThread.start();
        }
        
        public void run()
        {
            while(true){
                if(isClosed)return ;
                synchronized(this){
                    // Sleeps until addConnection or destroy calls notify.
                    while(queue.size() == 0 && !isClosed)
                    {
                        try{ wait(); }catch(InterruptedException e){
                            System.err.println("Unexpected exception: "+e);
                            destroy(false);
                            return;
                        }
                    }
                }
                synchronized(this){
                    if(isClosed) return;
                    StreamConnection conn = (StreamConnection)queue.firstElement();
                    queue.removeElementAt(0);
                    // Runs inside the lock, so addConnection blocks while an exchange is in
                    // progress.
                    processConnection(conn);
                }
            }
	}
        
        void addConnection(StreamConnection conn) 
        {
            synchronized(this)
            {
                queue.addElement(conn);
                notify();
            }
        }
        
        void destroy(boolean needJoin) 
        {
            synchronized(this)
            {
                // Wakes a waiting worker so it sees isClosed and returns.
                notify();
                // Queued connections that were never processed are closed here.
                while(queue.size() != 0)  {
                    StreamConnection conn = (StreamConnection)queue.firstElement();
                    queue.removeElementAt(0);
                    try{ conn.close(); }catch(IOException e){}
                }
            }
            try{ processorThread.join(); }catch(InterruptedException e){} 
            // Tells the parent the server is no longer ready.
            parent.completeServerInitialization(false);    
        }
    }
}
