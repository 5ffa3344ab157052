package meltalin;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

/**
 * A Thread class that listen to all the messages that the programm receives and writes it on the JTextArea
 */
public class listeningThread extends Thread
{
    private DataInputStream inStream    = null;
    private JTextArea messagesTrace = null;
    private int delay = 0;
    private Socket clientSocket = null;
    private JCheckBox connectionStatus = null;
    private TelecProf telec = null;

    public listeningThread(DataInputStream inStream, TelecProf telec, int delay, Socket clientSocket, JCheckBox connectionStatus)
    {
        this.inStream = inStream;
        this.messagesTrace = telec.messagesTrace;
        this.delay = delay;
        this.clientSocket = clientSocket;
        this.connectionStatus = connectionStatus;
        this.telec = telec;
    }

    public void run()
    {

    	
        // Each read takes at most 2048 bytes. A frame split across two reads is carried over in
        // reste.
        byte data[]   = new byte[2048];
        // At most 2 leftover bytes are ever stored, because a third one would complete a frame.
        byte reste[]  = new byte[3];
        int nb_reste = 0;
        
        int size = 0;
        int i = 0;
        byte codeOp;
        short param;
        String msg;

        while(true)
        {
            try
            {
            	//si la connection est coupée on ferme le thread en mettant à jour l'indicateur de connection
                if (clientSocket.isConnected() == false || clientSocket.isClosed() || clientSocket.isInputShutdown() || clientSocket.isOutputShutdown())
                {
                    connectionStatus.setSelected(false);
                    connectionStatus.setText("TCP Closed");
                    messagesTrace.append("[TCP closed] Stopping listening thread");
                    messagesTrace.repaint();
                    messagesTrace.revalidate();
                    return; //on arrête le thread
                }
                
                // read() waits for bytes; -1 means that the peer closed the connection, and closing
                // the socket then lets the check above stop the thread.
                size = this.inStream.read(data);
                if (size < 0) clientSocket.close();
                if (0 < size)
                {
                    messagesTrace.append("[In " + size + " bytes] \n"); 
                	
                	// A negative start index takes in the 1 or 2 bytes carried over from the
                	// previous read. The loop stops when fewer than 3 bytes remain from i onward.
                	for(i=-nb_reste; i+2<size; i=i+3) {
                        if(i == -2) {//nb_reste = 2 : les deux premiers octets de la trame sont dans reste
                        	//le troisième est le premier octet du nouveau tableau reçu
			                codeOp = reste[0];
    	                	param  = Convert.bytebyte2short(reste[1],data[0]);
                        }
                        else if(i == -1) {//nb_reste = 1 : le premier octet de la trame est dans reste
                        	//les deux suivants (le paramètre) sont les deux premiers octets du nouveau tableau reçu
			                codeOp = reste[0];
    	                	param  = Convert.bytebyte2short(data[0],data[1]);
                        }
                        else {
			                codeOp = data[i];
    	                	param  = Convert.bytebyte2short(data[i+1],data[i+2]);
                        }

                        messagesTrace.append("  [In] " + Convert.byte2Hexa(codeOp) + " - " + Convert.short2Hexa(param) + "(" + param + ")" + "\n");
                        
                        
                        if (codeOp == 0x7D) //erreur
                        {
                        	msg = "";
                            switch (param){
                                case -4:msg = " // paquet de commandes trop long"; break;
                                case -3:msg = " // timeout pression de consigne non atteinte"; break;
                                case -2:msg = " // code inexistant"; break;
                                case -1:msg = " // longueur de trame non multiple de 3"; break;
                                default:msg = " // Error message. Unrecognized error code";
                            }
                            messagesTrace.append("!!! "+msg+"\n");
                            
                        }
                        
                        else if (codeOp == 0x01){//position du canon
                            telec.curPosLbl.setText("Position : "+Convert.short2degrees(param)+"°");//on affiche la position reçue
                        }
                        else if (codeOp == 0x0C){
                            telec.curPresLabl.setText("Pression : "+Convert.short2pression(param)+" ("+Convert.short2Hexa(param)+")");
                        }
                        
                        else if (codeOp == (byte)0x80 && param == 0x00FF){//Demande de fermeture de connection
                        	telec.closeConnection();//on ferme la connection et quitte le thread
                        	return;
                        }

                	} 

                    //les octets d'une trame incomplète sont gardés pour la lecture suivante
                    if(i == -1) {//un octet gardé et un seul reçu : la trame a maintenant deux octets
                    	reste[1] = data[0];
                    	nb_reste = 2;
                    }
                    else if(i+1<size) {//deux octets restants
                    	reste[0] = data[i];
                    	reste[1] = data[i+1];
                    	nb_reste = 2;
                    }
                    else if(i<size) {//un octet restant
                    	reste[0] = data[i];
                    	nb_reste = 1;
                    }
                    else {
                    	nb_reste = 0;
                    }

                }
            }catch (IOException e)
            {
                    messagesTrace.append("[In Err] Getting error\n");
                    try {clientSocket.close();} catch (IOException f) {} //la lecture ne reprendra pas : la vérification du haut arrête le thread
            }
            
            messagesTrace.repaint();
            messagesTrace.revalidate();

            try
            {
                    // read() already waits for bytes; the 100 ms sleep only spaces the reads.
                    sleep(delay); // on attend avant de relire les messages recus
            }catch (java.lang.InterruptedException ex) {}	
        }

    }

}
