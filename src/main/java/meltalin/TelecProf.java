/*
 * Builds a Swing remote-control panel, runnable as an applet or from main in its own window, that
 * opens a TCP client connection and sends three-byte command frames: one opcode byte, then a
 * two-byte big-endian parameter. The Manual tab sends hex codes typed by the user, and the GUI tab
 * maps sliders and buttons to fixed opcodes. Every frame goes through sendOneCode, which traces it
 * and writes it to outStream. Connecting creates outStream and starts a listeningThread, which
 * reads replies, updates the position and pressure labels and the status checkbox, and may call
 * closeConnection. Until a connection is open, outStream is null and frames are only traced.
 */
package meltalin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 *
 * Classe principale
 * Télécommande
 *
 * */

public class TelecProf extends JApplet {
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JTextField ipField = new JTextField();
    private JTextField portDestField = new JTextField();
    private JButton send = new JButton();//bouton d'envoi de commande
    private JTextField toSend = new JTextField();//champ qui contient le code à envoyer

    //affichage des trames
    JTextArea messagesTrace  = new JTextArea();
    
    private JButton connectServeur = new JButton();//permet d'ouvrir/fermer une connection au serveur
    
    private ServerSocket listenSocket = null;
    /**
     * Socket to the remote host, set on connect. The close branch closes it, and listeningThread
     * then sees it closed and stops.
     */
    private Socket serverSocket = null;
    private Socket clientSocket   = null;
    /**
     * Handed to the listening thread on connect; this class never reads from it itself.
     */
    private DataInputStream  inStream  = null;
    /**
     * Null until the first successful connect; sendOneCode tests this before writing.
     */
    private DataOutputStream outStream = null;
        
    /**
     * Its selected state doubles as the connected flag. connectServeur_actionPerformed and
     * jButton1_actionPerformed test it, and listeningThread clears it when the socket closes.
     */
    private JCheckBox connectionStatus = new JCheckBox();//indicateur de l'état de la connection TCP (dans la fenêtre ouverte ou l'applet ?)
    /**
     * A new one is started on each connect; it returns when the socket is closed or when a
     * close-request frame arrives.
     */
    private listeningThread theThread;
    
    private JScrollPane  jScrollPane1;
    private JPanel jPanel5 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JTabbedPane jTabbedPane1 = new JTabbedPane();
    

    //Panneau de l'IHM   
    private JPanel panneauIHM = new JPanel();//panneau de la page IHM
    private JButton jButton1 = new JButton();
    private GridLayout gridLayout1 = new GridLayout();

    // Les sliders
    private JLabel jLabel1 = new JLabel();
    private JScrollBar positionTourelle = new JScrollBar();//permet de choisir la position où doit tourner le canon
    private JScrollBar pressionTir = new JScrollBar();//permet de choisir la pression à laquelle on doit tirer
    
    private JPanel positionTourelleContainer = new JPanel(new FlowLayout()); // pour ajuster les hauteurs
    private JPanel pressionTirContainer = new JPanel(new FlowLayout());

    private JLabel jLabel2 = new JLabel();
    /**
     * Written by listeningThread when an opcode 0x01 frame arrives, and by the turret slider while
     * it moves.
     */
    JLabel curPosLbl = new JLabel();//position courante du canon
  	/**
  	 * Written by listeningThread on opcode 0x0C frames, and by the pressure slider while it moves.
  	 */
  	JLabel curPresLabl = new JLabel();//pression courante
    
  	private JPanel jPanel2 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JPanel jPanel6 = new JPanel();
    private JPanel Scrollers = new JPanel();

    private JButton btnTir = new JButton();
    private JPanel detailsTir = new JPanel();
    private JButton btnOuvRempl = new JButton();
    private JButton btnFerRempl = new JButton();
    private JButton btnFerRemplActif = new JButton();
    private JButton btnOuvTir = new JButton();
    private JButton btnFerTir = new JButton();

    /** Place le composant dans un panneau en FlowLayout */
    private JPanel encapsulate(JComponent c){
    	// FlowLayout gives the component its preferred size, so the GridLayout cell does not
    	// stretch it to fill the cell.
    	JPanel tmp = new JPanel(new FlowLayout());
    	tmp.add(c);
    	return tmp;
    }
    /**
     * Builds the whole interface and wires every listener. It is called once from init, which only
     * prints an exception, so a failure here leaves the interface partly built.
     */
    private void jbInit() throws Exception {


        getContentPane().setLayout(new BorderLayout());
        setSize(new Dimension(670, 400));
        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(jPanel3, BorderLayout.SOUTH);

        JPanel jp = new JPanel();
        JLabel jl = new JLabel("Valeur à envoyer (en hexadécial)");
    	jp.setLayout(borderLayout1);
        jp.add(jl,BorderLayout.WEST);//le label
        jp.add(toSend,BorderLayout.CENTER);//le champ de code à envoyer
        jp.add(send,BorderLayout.EAST);//bouton d'envoi
        jScrollPane1 = new JScrollPane(messagesTrace);//l'affichage des trames (avec une ScrollBar)
        jPanel5.setLayout(new BorderLayout());
        jPanel5.add(jScrollPane1, BorderLayout.CENTER);
        jPanel5.add(jp,BorderLayout.NORTH);
        // Manual tab: label, code field and send button along the top, with the scrolling frame
        // trace below.
        jTabbedPane1.add("Manual", jPanel5); //L'onglet manuel
        jPanel1.add(jTabbedPane1, BorderLayout.CENTER);
        
        
        

        // Création du panneau IHM
    


        btnOuvRempl.setText("Ouvre rempl.");
        btnOuvRempl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnOuvRempl_actionPerformed(e);
            }
        });
        btnFerRempl.setText("Ferme rempl.");
        btnFerRempl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnFerRempl_actionPerformed(e);
            }
        });
        btnFerRemplActif.setText("Ferme rempl. Actif");
        btnFerRemplActif.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnFerRemplActif_actionPerformed(e);
            }
        });
        
        btnOuvTir.setText("Ouvre tir");
        btnOuvTir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnOuvTir_actionPerformed(e);
            }
        });
        btnFerTir.setText("Ferme tir");
        btnFerTir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnFerTir_actionPerformed(e);
            }
        
        
        
        
        
    });


    
    // Two rows of three cells: label, slider and current value, first for the turret and then for
    // the pressure.
    gridLayout1.setRows(2);
    gridLayout1.setColumns(3);

    
    Scrollers.setLayout(gridLayout1);
    Scrollers.add(encapsulate(jLabel1), null);
    Scrollers.add(positionTourelleContainer, null);
    Scrollers.add(encapsulate(curPosLbl), null);
    
    Scrollers.add(encapsulate(jLabel2), null);
    Scrollers.add(pressionTirContainer, null);
    Scrollers.add(encapsulate(curPresLabl), null);

    detailsTir.setLayout(new FlowLayout());

    detailsTir.add(btnOuvRempl);
    detailsTir.add(btnFerRempl);
    detailsTir.add(btnFerRemplActif);
    detailsTir.add(btnOuvTir);
    detailsTir.add(btnFerTir);
        
    panneauIHM.setLayout(new BorderLayout());
    panneauIHM.add(Scrollers, BorderLayout.NORTH);
    
    jPanel4.add(btnTir, null);
    panneauIHM.add(jPanel4, BorderLayout.CENTER);

    panneauIHM.add(detailsTir, BorderLayout.SOUTH);
    
        
    jTabbedPane1.add("GUI", panneauIHM);
    // Bottom bar, left to right: address toggle, IP field, port field, connect/close button and
    // status checkbox.
    jPanel3.add(jButton1, null); //le bouton du choix d'IP
    jPanel3.add(ipField, null);//le champ adresse IP
    jPanel3.add(portDestField, null);
    jPanel3.add(connectServeur, null);//bouton d'ouverture/fermeture de la connection
    jPanel3.add(connectionStatus, null);//la checkbox qui indique si on est connecté
        
        ipField.setText("127.0.0.1");
        portDestField.setText("5000");

        send.setText("Envoyer");
        send.setEnabled(false);//bouton grisé tant qu'on est pas connecté

        connectServeur.setText("Connect Server");
        connectServeur.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connectServeur_actionPerformed(e);
            }
        });
        
        send.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	send_actionPerformed(e);
            }
    });
    toSend.setColumns(20);
    
    // Pressing Enter in the field sends as well, whether or not the send button is enabled.
    toSend.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	send_actionPerformed(e);
        }
    });
    
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    connectionStatus.setText("Connection status");
    connectionStatus.setEnabled(false);
    
    jl.setText("Code hexadécial à envoyer");
    
    btnTir.setText("Tirer");
    btnTir.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	btnTir_actionPerformed(e);
        }
    });
        curPosLbl.setText("Position ?");
        curPresLabl.setText("Pression ?");


        jLabel1.setText("Rotation tourelle");
        // The value runs from 0 to 255 and goes through Convert.int2param before being sent with
        // opcode 1.
        positionTourelle.setMaximum(255);
        positionTourelle.setVisibleAmount(0);//la valeur va jusqu'au maximum
        positionTourelle.setOrientation(JScrollBar.HORIZONTAL);
        // A frame goes out only when the mouse is released, so a drag sends one command. The
        // adjustment listener below only updates the label.
        positionTourelle.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
            	positionTourelle_mouseReleased(e);
            }
        });
        positionTourelle.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
            	positionTourelle_adjustmentValueChanged(e);
            }
        });
           
    	positionTourelleContainer.add(positionTourelle);
    	// FlowLayout would keep the scrollbar at its preferred size, so on each resize the bar is
    	// stretched to the container's width while keeping its own height.
    	positionTourelleContainer.addComponentListener(new ComponentAdapter(){
    		@Override
    		public void componentResized(ComponentEvent e){
    			Dimension d = new Dimension(positionTourelleContainer.getWidth(), positionTourelle.getHeight());
    			positionTourelle.setSize(d);
    			positionTourelle.setPreferredSize(d);
    		}
    	});

    
    
    jLabel2.setText("Pression de tir");
    // Range 0 to 1024. This value is never sent on its own; the Tirer and "Ferme rempl. Actif"
    // buttons read it as the parameter of opcode 10.
    pressionTir.setMaximum(1024);
    pressionTir.setVisibleAmount(0);//la valeur va jusqu'au maximum
    pressionTir.setOrientation(JScrollBar.HORIZONTAL);

    pressionTir.addAdjustmentListener(new AdjustmentListener() {
        public void adjustmentValueChanged(AdjustmentEvent e) {
        	pressionTir_adjustmentValueChanged(e);
        }
    });
    
    pressionTir.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
        	pressionTir_mouseReleased(e);
        }
    });
    
    pressionTirContainer.add(pressionTir);
    // Same width stretching as for the turret slider.
    pressionTirContainer.addComponentListener(new ComponentAdapter(){
		@Override
		public void componentResized(ComponentEvent e){
			Dimension d = new Dimension(pressionTirContainer.getWidth(), pressionTir.getHeight());
			pressionTir.setSize(d);
			pressionTir.setPreferredSize(d);
		}
	});
    
    jButton1.setText("Proto");
    // Cycles the IP field through the preset addresses.
    jButton1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jButton1_actionPerformed(e);
        }
    });
  }

  /** Appelée officiellement quand on crée une applet*/
  public void init() {
          try {
              jbInit();
          }
          catch(Exception e) {
                  e.printStackTrace();
          }
  }

  public static void main (String[] args) {
    TelecProf applet = new TelecProf() ;
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet, BorderLayout.CENTER);
    frame.setTitle("Applet Frame");
    applet.init();
    // Outside a browser, init and start are called by hand in the applet lifecycle order, before
    // the frame is shown.
    applet.start();
    frame.setSize(600,400);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Centres the frame: on a 1920x1080 screen a 600x400 frame is placed at (660, 340).
    frame.setLocation( (d.width - frameSize.width) / 2, (d.height - frameSize.height) / 2);
    frame.setVisible(true);
  }

  /** Appelée officiellement quand l'application commence à travailler */
  public void start() {
  }

  /** Appelée officiellement quand l'application est arrêtée */
  public void stop() {
  }

  /** Appelée officiellement quand on détruit l'applet */
  public void destroy() {
  }


  /**
   * Called with tokens of at most six hex digits, so the parsed value fits in 24 bits.
   */
  private void sendOneCode(String message)  {
	  // Parses the whole token as one hex number, so "01000A" gives 0x01000A: opcode 0x01 and
	  // parameter 0x000A. Non-hex text is traced and not sent.
	  int intMessage;
	  try {
		  intMessage = Integer.parseInt(message, 16);//conversion depuis l'hexadécimal
	  } catch (NumberFormatException f) {
		  messagesTrace.append("[out byte Err] Not hexadecimal: " + message + "\n");
		  return;
	  }
	  // A short token such as "A" gives 0x0A, which is opcode 0 and parameter 0x000A. A parameter
	  // above 0x7FFF, such as FFFF, becomes negative in the short but is still written as the same
	  // two bytes.
	  byte codeOp = (byte)(intMessage / 0x10000);//opcode
	  short data = (short)(intMessage %0x10000);//paramètre
	  sendOneCode(codeOp,data);
  }

  /**
   * writeByte sends the low 8 bits of the opcode and writeShort sends the parameter high byte
   * first, three bytes in all. The flush sends each command at once.
   */
  private void sendOneCode(byte codeOp, short data) {
	  messagesTrace.append("[out 3 bytes] " + Convert.byte2Hexa(codeOp) + " "+Convert.short2Hexa(data)+"\n");
      // outStream is only set once a connection has been opened; before that it is null. The
      // send button stays disabled until then, but the sliders and the GUI tab buttons call
      // this method anyway, so nothing is written then.
      if (outStream == null) {messagesTrace.append("[out byte Err] Not connected\n");return;}
      try{
          outStream.writeByte(codeOp);//on écrit sur le outstream du client
          outStream.writeShort(data);
          outStream.flush();//et on le vide
      }catch (IOException f){
          messagesTrace.append("[out byte Err] Sending error\n");
      }
  }


  /**
   * Splits the text on single spaces, joins neighbouring tokens while the result stays within six
   * characters, and cuts longer text into six-character frames. For example, "01 000A" joins to
   * "01000A" and one frame goes out, while "01000A02" sends "01000A" and then "02", which parses
   * to opcode 0 and parameter 2.
   */
  private void send_actionPerformed(ActionEvent e) {
	  String [] messages = toSend.getText().split(" ");//on peut entrer plusieurs messages avec espaces
	  if (messages.length == 0) {messagesTrace.append("[out byte Err] No message to send\n");return;}
	  String message = "";
	  for (int i = 0; i<messages.length;i++){//on boucle sur les différentes trames
		  message = messages[i];	           
		  // A token is appended only if the joined length stays at or below six. With "01 02 03"
		  // the lengths go 2, 4, 6, so "010203" becomes one frame: opcode 1, parameter 0x0203.
		  while (message.length()<6 && messages.length>i+1 && message.length()+messages[i+1].length()<=6){
			  i++;
			  message+=messages[i];
		  }
		  
		  // Empty tokens, as from two spaces in a row, skip this loop and send nothing.
		  while (message.length()>0){
			  if (message.length()<=6){
				  sendOneCode(message);
				  message = "";
			  }else{
				  sendOneCode(message.substring(0,6));
				  message = message.substring(6);	  
			  }
		  }
		  
	  }
	  // The field is cleared after all tokens, including any that were not hex or failed to send.
	  toSend.setText("");
	  
      repaint();
      
      
  }

  
  
  /**
   * Resets the connect button, status checkbox and send button to their disconnected state without
   * touching the socket or streams. Besides its use here after a close, listeningThread calls it
   * when an opcode 0x80 frame with parameter 0x00FF arrives.
   */
  public void closeConnection(){
	  connectServeur.setText("Connect to serveur");
      connectionStatus.setSelected(false);
      connectionStatus.setText("TCP NOT connected");
      send.setEnabled(false);
  }
  
  private void connectServeur_actionPerformed(ActionEvent e) {
	// A selected checkbox means connected, so this branch closes. It sends the close frame (opcode
	// 0x80, parameter 0x00FF), waits, then closes the socket, which makes the listening thread
	// stop at its next check.
	if (connectionStatus.isSelected()){
		try
		{
          messagesTrace.append("[out codeOp] " + (byte)(128) + "\n");
          messagesTrace.append("[out data  ] " + (short)(-1) + "   // Close connection command\n");            
          outStream.writeByte(0x80);
          outStream.writeShort(0x00FF);
          outStream.flush();      
          
          // The pause blocks the interface for one second before the socket is closed, giving the
          // frame time to leave.
          Thread.sleep(1000);

          serverSocket.close();
		}catch (IOException f){
		}catch (InterruptedException f){
		}
		// Exceptions while closing are ignored, and the controls are reset in every case.
		closeConnection();
	}else{
		messagesTrace.append("[Starting client]\n");
			  messagesTrace.repaint();
			  messagesTrace.revalidate();
			connectionStatus.setEnabled(false);
            try {
              // A non-numeric or out-of-range port fails like a refused connection.
              int port =Integer.parseInt(portDestField.getText());
              messagesTrace.append("[Connecting client socket]\n");
              messagesTrace.repaint();
              messagesTrace.revalidate();

				// The connect call blocks on the event thread, so the window does not respond
				// until the host answers or the attempt fails.
				serverSocket = new Socket(ipField.getText(),port);
                inStream=new DataInputStream(serverSocket.getInputStream());
                outStream=new DataOutputStream( serverSocket.getOutputStream());//ouverture du passage en écriture(pour envoyer des choses à l'autre socket)

                messagesTrace.append("[Starting listening thread]\n");
                messagesTrace.repaint();
                messagesTrace.revalidate();
                // The reader waits 100 ms between reads. It shares the checkbox so that it can show
                // when the remote end disconnects.
                theThread = new listeningThread(inStream,this,100,serverSocket,connectionStatus);
                theThread.start();
                
                
				// The controls switch to connected only once the socket, both streams and the
				// thread all exist. An exception before this point leaves them unchanged, apart
				// from clearing the checkbox.
				connectionStatus.setSelected(true);
	            connectionStatus.setText("TCP Connected");
                connectServeur.setText("Close connection");
                send.setEnabled(true);//le bouton d'envoi du code est à nouveau cliquable
	            }catch (UnknownHostException f){
				  messagesTrace.append("[Client failed to start]\n");
				  messagesTrace.repaint();
				  messagesTrace.revalidate();
                  connectionStatus.setSelected(false);                    
			  }catch (IOException | IllegalArgumentException f){
				messagesTrace.append("[Client failed to start]\n");
				messagesTrace.repaint();
				messagesTrace.revalidate();
                connectionStatus.setSelected(false);
			}
	}

	// Both branches end here so that the checkbox and button show their new state.
	connectionStatus.repaint();
	connectionStatus.revalidate();
	connectServeur.repaint();
	connectServeur.revalidate();
    

  }


  
  private String [] adressesIP = {"127.0.0.1","203.0.113.178"};
  private String []adressesLabels = {"LoopBack","Proto"};

  /**
   * Indices into both arrays. adresseCour is the address put in the IP field, and adressesuiv is
   * the one the button offers next, whose label it shows.
   */
  private int adresseCour = 0;
  private int adressesuiv = 1;
  

  /**
   * Starting from indices 0 and 1, with the button labelled "Proto" in jbInit, a click puts
   * address 1 in the field, sets adressesuiv to (1+1)%2 = 0 and relabels the button "LoopBack";
   * the next click goes back. Clicks are ignored while connected.
   */
  private void jButton1_actionPerformed(ActionEvent e) {
	if (connectionStatus.isSelected()==false){
		adresseCour = adressesuiv;
		adressesuiv = (adressesuiv+1)%adressesIP.length;
		ipField.setText(adressesIP[adresseCour]);
		jButton1.setText(adressesLabels[adressesuiv]); 
	}
  }

  private void positionTourelle_mouseReleased(MouseEvent e) {
	  // Sends opcode 1 with the slider value converted by Convert.int2param.
	  sendOneCode((byte)1,Convert.int2param(positionTourelle.getValue()));
  }

  private void positionTourelle_adjustmentValueChanged(AdjustmentEvent e) {
	  // Only updates the label, showing the converted angle and the raw slider value; no frame is
	  // sent.
	  curPosLbl.setText("Position to set : "+Convert.int2degrees(positionTourelle.getValue())+" / "+positionTourelle.getValue());
	  
  }

  /**
   * Sends five frames in order, each traced after the comment line above it: opcode 2, opcode 10
   * with the pressure slider value, opcode 6, opcode 4 with 1000, and opcode 7. Each frame is
   * written separately, so if one fails or is not connected, the rest are still attempted.
   */
  private void btnTir_actionPerformed(ActionEvent e) {

	  messagesTrace.append("// Ouverture vanne de remplissage\n");
	  sendOneCode((byte)2,(short)0);
	  messagesTrace.append("// Fermeture vanne si pression atteinte\n");
	  sendOneCode((byte)10,Convert.int2param(pressionTir.getValue()));
	  messagesTrace.append("// Ouverture vanne de tir\n");
	  sendOneCode((byte)6,(short)0);
	  messagesTrace.append("// Attente de 1000 unités\n");
	  sendOneCode((byte)4,(short)1000);
	  messagesTrace.append("// Fermeture vanne de tir\n");
	  sendOneCode((byte)7,(short)0);
	  
	  
  }



  private void pressionTir_adjustmentValueChanged(AdjustmentEvent e) {
	  // Label only; the value is sent later by the buttons that read it.
	  curPresLabl.setText("Pression to set : "+pressionTir.getValue());
  }

  private void pressionTir_mouseReleased(MouseEvent e) {
	  
  }

  /**
   * This and the next four buttons each send one of the frames that btnTir_actionPerformed sends
   * in sequence, so the steps can be run one by one.
   */
  private void btnOuvRempl_actionPerformed(ActionEvent e) {
	  messagesTrace.append("// Ouverture vanne de remplissage\n");
	  sendOneCode((byte)2,(short)0);
  }

  private void btnFerRempl_actionPerformed(ActionEvent e) {
	  messagesTrace.append("// Fermeture immédiate vanne remplissage\n");
	  sendOneCode((byte)3,(short)0);
  }

  private void btnFerRemplActif_actionPerformed(ActionEvent e) {
	  messagesTrace.append("// Fermeture vanne si pression atteinte\n");
	  // Opcode 10 takes the current pressure slider value as its parameter.
	  sendOneCode((byte)10,Convert.int2param(pressionTir.getValue()));
  }

  private void btnOuvTir_actionPerformed(ActionEvent e) {
	  messagesTrace.append("// Ouverture vanne de tir\n");
	  sendOneCode((byte)6,(short)0);
  }

  private void btnFerTir_actionPerformed(ActionEvent e) {
	  messagesTrace.append("// Fermeture vanne de tir\n");
	  sendOneCode((byte)7,(short)0);
  }


}
