/*
 * Shows a modal preferences dialog that loads IDE settings from the XML settings document, spreads
 * them over five tabs and writes them back when Apply is pressed. The constructor reads each
 * property into a my*Value string before building any panel, because the builders use those
 * strings to preselect their widgets. The same strings are later the baseline that hasChanged
 * compares against. OKPressed first turns a blank certificate into the evaluation certificate. If
 * anything differs, it rewrites the properties, saves through the IDE and hides the dialog; Cancel
 * only hides it.
 */
package com.eltavan.dev.ide.gui;

import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.dev.config.XMLConfigDocXMLImpl;
import com.eltavan.dev.ide.IDE;
import com.eltavan.dev.uvmp.EltavanOSProgrammer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;

/**
 * Modal because the constructor passes true to JDialog, so a caller that shows it blocks until
 * Apply or Cancel hides it.
 */
public class UVMPrefs extends JDialog
{
	//The developer test certificate
	public static final String EVALUTATION_CERTIFICATE_STR = 
	"12ac6785d51f37402a12ee8cc684e99bd224a6249f9d113067bf5bc8ed29052e";
	   
   /**
    * Supplies the settings document on load and on Apply, and persists it through save.
    */
   IDE myIDE;

   /**
    * Values as read in the constructor; they preselect the widgets and are the baseline hasChanged
    * compares against, and nothing here updates them after Apply.
    */
   private String myJITIPValue;
   private String myCOMPortValue;
   private String myCOMBaudValue;
   private String myBootVerifyValue;
   private String myGatewayPortValue;
   private String myBootVersionValue; 
   private String myDeveloperCertificateValue;
	 
   /**
    * Created by the build methods; all of them must exist before hasChanged or OKPressed runs,
    * since both read every one.
    */
   private JComboBox  myCOMPort;
   private JComboBox  myCOMBaud;
   private JComboBox  myJITIP;
   private JCheckBox  myBootVerify;
   private JComboBox  myGatewayPort;
   private JComboBox  myBootVersion;
   private JTextPane  myEltavanOSCertificate;
   private JTextPane  myEltavanOSCertificateInfo;   
   
   public UVMPrefs( JFrame f , IDE ide ) 
   {
      super(f,"Preferences",true);
      myIDE = ide;
      
      // Read before any panel is built, because setAvailableCommPorts, setAvailableBaudRates,
      // setAvailableBootloaders and the other builders select these stored values.
      XMLConfigDocXMLImpl doc   = ide.getIDESettings();
      myJITIPValue              = doc.queryProperty( "/uVMJIT-SERVER/IP-ADDRESS", 0 );
      myCOMPortValue            = doc.queryProperty( "/BOOTLOADER-COMMPORT/PORT", 0 );
      myCOMBaudValue            = doc.queryProperty( "/BOOTLOADER-COMMPORT/BAUD", 0 );
      myBootVerifyValue         = doc.queryProperty( "/DEVICE-VERIFY", 0 );
      myGatewayPortValue        = doc.queryProperty( "/GATEWAY-PORT", 0 );
      myBootVersionValue        = doc.queryProperty( "/BOOTLOADER-VERSION", 0 );
      myDeveloperCertificateValue  = doc.queryProperty( "/DEV-CERTIFICATE", 0 );
      
      // A missing or empty certificate falls back to the evaluation certificate, so the text pane
      // shows it and hasChanged treats it as unchanged.
      if (myDeveloperCertificateValue == null || myDeveloperCertificateValue.equals(""))
      {
    	  myDeveloperCertificateValue = EVALUTATION_CERTIFICATE_STR;
      }
      
      JPanel container = new JPanel();
      container.setLayout( new BorderLayout() );
      
      // The builders are independent of each other, so only the addTab order below decides the tab
      // order the user sees.
      final JTabbedPane tabs = new JTabbedPane();
      JPanel jit = buildUVMJIT();
      JPanel conn = buildConnectingPanel();
      JPanel gateway = buildGatewayPanel();
      JPanel bootloader = buildBootloaderPanel();
      JPanel eltavanOS = buildEltavanOSPanel();
      
      tabs.addTab("Connect",null, conn );
      tabs.addTab("Bootloader",null, bootloader);
      tabs.addTab("uVM-Packager",null, jit );
      tabs.addTab("Gateway", null, gateway);
      tabs.addTab("EltavanOS", null, eltavanOS); 
      
      JPanel buttonPanel         = new JPanel();
      buttonPanel.setLayout( new java.awt.FlowLayout(FlowLayout.RIGHT) );
      JButton ok     = new JButton("Apply");
      ok.addActionListener
      (
         new ActionListener() 
         { 
            public void actionPerformed( ActionEvent e ) 
            {
               OKPressed();
            }
         }
      );
      buttonPanel.add( ok );
      // Enter triggers Apply unless the focused component consumes it.
      getRootPane().setDefaultButton(ok);
      
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener
      (
         new ActionListener() 
         { 
            public void actionPerformed( ActionEvent e ) 
            {
               CancelPressed();
            }
         }
      );
      buttonPanel.add( cancel );
      
      container.add( tabs, BorderLayout.CENTER );
      container.add( buttonPanel, BorderLayout.SOUTH );
     
      this.getContentPane().add( container );
      // pack must come before centerDialog, which centers by the packed size; with a zero size the
      // dialog's top-left corner would sit at the screen center.
      pack();
      centerDialog();
   }

   public JPanel buildConnectingPanel()
   {
      JPanel connectPanel = new JPanel();
      connectPanel.setLayout( new ColumnLayout() );
      
      JPanel portPanel = new JPanel();
      JLabel comLabel = new JLabel( "COMM Port" );
      myCOMPort = new JComboBox();
      // With no serial ports found the combo stays empty and its selection is null, which
      // hasChanged and OKPressed allow for.
      setAvailableCommPorts( myCOMPort );

      portPanel.add( comLabel );
      portPanel.add( myCOMPort );
      
      JLabel baudLabel = new JLabel( "Baud Rate" );
      myCOMBaud = new JComboBox();
      setAvailableBaudRates( myCOMBaud );
      portPanel.add( baudLabel );
      portPanel.add( myCOMBaud );
      
      connectPanel.add( portPanel );

      return connectPanel;
   }
   
   public JPanel buildBootloaderPanel()
   {
      JPanel bootPanel = new JPanel();
      bootPanel.setLayout( new ColumnLayout() );
      
      JPanel versionPanel = new JPanel();
      JLabel comLabel = new JLabel( "Bootloader Version" );
      myBootVersion = new JComboBox();
      setAvailableBootloaders( myBootVersion );
      versionPanel.add( comLabel );
      versionPanel.add( myBootVersion );

      myBootVerify = new JCheckBox( "Verify Device and Bootloader Version" );
      // Only the exact stored string TRUE checks the box; getBootVerifyValue writes back TRUE or
      // FALSE.
      myBootVerify.setSelected( myBootVerifyValue.equals("TRUE") );

      bootPanel.add( versionPanel );
      bootPanel.add( myBootVerify );
      
      return bootPanel;      
   }
   
   
   public JPanel buildEltavanOSPanel()
   {
      JPanel bootPanel = new JPanel();
      bootPanel.setLayout( new ColumnLayout() );
      
      JPanel versionPanel = new JPanel();
      JLabel comLabel = new JLabel( "EltavanOS Developer Certificate:" );
      myEltavanOSCertificate = new JTextPane();
      
      JButton inspect = new JButton("Inspect");
      inspect.addActionListener(
              new ActionListener() 
              {
                  public void actionPerformed(ActionEvent e) 
                  {
                	  InspectCertificate();
                  }
              }
      );
      
      versionPanel.add( comLabel );
      versionPanel.add(inspect);
      
      myEltavanOSCertificate.setText(myDeveloperCertificateValue);
      myEltavanOSCertificate.setPreferredSize(new Dimension(300,40));
      
      myEltavanOSCertificateInfo = new JTextPane();
      myEltavanOSCertificateInfo.setPreferredSize(new Dimension(300,80));
      myEltavanOSCertificateInfo.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      // Read-only output filled by InspectCertificate.
      myEltavanOSCertificateInfo.setEditable(false);
            
      bootPanel.add( versionPanel );
      bootPanel.add( myEltavanOSCertificate );
      bootPanel.add( myEltavanOSCertificateInfo );      

      return bootPanel;      
   }

   /**
    * Only spaces are stripped for the emptiness test, so a text of three spaces becomes the
    * evaluation certificate, while any other text is left exactly as typed.
    */
   private void checkCertificateName()
   {
	   String name = myEltavanOSCertificate.getText().replaceAll(" ", "");
	   if (name.equals(""))
	   {
		   myEltavanOSCertificate.setText(EVALUTATION_CERTIFICATE_STR);
	   }
   }
   
   /**
    * A blank entry is normalized first, so an empty pane is reported as the evaluation
    * certificate. That exact string gets a fixed notice, and any other text goes to
    * EltavanOSProgrammer.inspectCertificate, whose result is displayed.
    */
   private void InspectCertificate()
   {
	   checkCertificateName();
	   if (myEltavanOSCertificate.getText().equals(EVALUTATION_CERTIFICATE_STR))
	   {
		   myEltavanOSCertificateInfo.setText("The evaluation certificate allows you to install and use EltavanOS for educational and non-commercial use only, runtime limitations apply.");
		   return;
	   }
	   myEltavanOSCertificateInfo.setText(EltavanOSProgrammer.inspectCertificate(myEltavanOSCertificate.getText()));
   }
   
   
   /**
    * Searches the packager list by equals and, on a match, also selects that entry, so it changes
    * the combo as a side effect.
    */
   private boolean existsJITIPList( String lookFor )
   {
      for ( int i = 0 ; i < myJITIP.getItemCount() ; i++ )
      {
         if ( myJITIP.getItemAt(i).equals(lookFor) )
         {
            myJITIP.setSelectedIndex(i);
            return true;      
         }
      }   
      return false;
   }

   public JPanel buildGatewayPanel()
   {
      JPanel gatewayPanel = new JPanel();
      gatewayPanel.setLayout( new ColumnLayout() );
     
      JLabel lblIP = new JLabel( "Gateway Port" );
      // Editable, so a typed port is accepted and setSelectedItem shows the stored value even when
      // it is not one of the three presets.
      myGatewayPort = new JComboBox( new String[]{"OFF","80","82"} );
      myGatewayPort.setPreferredSize( new Dimension( 100, 25 ) );
      myGatewayPort.setEditable(true);
      myGatewayPort.setSelectedItem( myGatewayPortValue );

      gatewayPanel.add( lblIP );
      gatewayPanel.add( myGatewayPort );

      return gatewayPanel;      
   }

   public JPanel buildUVMJIT()
   {
      JPanel jitPanel = new JPanel();
      jitPanel.setLayout( new ColumnLayout() );
     
      JPanel ipPanel = new JPanel();
      JLabel lblIP = new JLabel( "uVM Packager URL" );
      myJITIP = new JComboBox(
              new String[]{
                    "www.packager.example",
                    "packagerv130.packager.example",                    
                    "packagerv129.packager.example",                    
                    "localhost",
                    "workstation"
                 } 
              );
      myJITIP.setPreferredSize( new Dimension( 200, 25 ) );
      // Editable like the gateway combo, so any host can be typed and the stored one is shown even
      // if it is not in the preset list.
      myJITIP.setEditable(true);
      myJITIP.setSelectedItem( myJITIPValue );
       
      ipPanel.add( lblIP );
      ipPanel.add( myJITIP );

      JPanel portPanel = new JPanel();
      portPanel.add( myJITIP ); 

      jitPanel.add( ipPanel );
      jitPanel.add( portPanel );
      
      return jitPanel;      
   }   


   private boolean isAValidIpAddress( String ip )
   {
      return true;
   }
   
   private boolean isAValidIpPort( String ip )
   {
      return true;
   }
      
   /**
    * Halves both sizes and subtracts with integer division. For a 1920x1080 screen and a 400x300
    * dialog, x = 960 - 200 = 760 and y = 540 - 150 = 390, which puts the dialog's middle at the
    * screen's middle.
    */
   protected void centerDialog() 
   {
      Dimension screenSize = this.getToolkit().getScreenSize();
      Dimension size = this.getSize();
      screenSize.height = screenSize.height/2;
      screenSize.width = screenSize.width/2;
      size.height = size.height/2;
      size.width = size.width/2;
      int y = screenSize.height - size.height;
      int x = screenSize.width - size.width;
      this.setLocation(x,y);
   }   
    
   /**
    * Hides without writing anything to the settings document.
    */
   public void CancelPressed()
   {
      this.setVisible(false);
   }

   private String getBootVerifyValue()
   {
      if ( myBootVerify.isSelected() ) return "TRUE";
      return "FALSE";
   }
   
   /**
    * True if any widget differs from its loaded value; the COM port counts only when one is
    * selected. A non-editable combo whose stored value was not in its list keeps its first item
    * selected, so it counts as changed.
    */
   private boolean hasChanged()
   {
      return 
      ! myJITIP.getSelectedItem().equals(myJITIPValue) ||
      ! myCOMBaud.getSelectedItem().equals(myCOMBaudValue) ||
      ( myCOMPort.getSelectedItem() != null && ! myCOMPort.getSelectedItem().equals(myCOMPortValue) ) || 
      ! getBootVerifyValue().equals(myBootVerifyValue) ||
      ! myGatewayPort.getSelectedItem().equals( myGatewayPortValue ) ||
      ! myEltavanOSCertificate.getText().equals( myDeveloperCertificateValue ) ||
      ! myBootVersion.getSelectedItem().equals( myBootVersionValue );
   }
   
   
   public void OKPressed()
   {  
	   // Runs before hasChanged so that a cleared certificate is both compared and stored as the
	   // evaluation certificate.
	   checkCertificateName();
	   
      if ( hasChanged() )
      {
         // Once anything has changed, every property is rewritten, not just the changed ones, and
         // then saved together.
         XMLConfigDoc doc = myIDE.getIDESettings();
         doc.setProperty("/uVMJIT-SERVER/IP-ADDRESS", (String)myJITIP.getSelectedItem() );
         doc.setProperty("/BOOTLOADER-COMMPORT/BAUD", (String)myCOMBaud.getSelectedItem() );
         // Skipped when no port is selected, so the stored port stays as it was.
         if ( myCOMPort.getSelectedItem() != null ) doc.setProperty("/BOOTLOADER-COMMPORT/PORT", (String)myCOMPort.getSelectedItem() );
         doc.setProperty("/DEVICE-VERIFY", getBootVerifyValue() );
         doc.setProperty("/GATEWAY-PORT", (String)myGatewayPort.getSelectedItem() );
         doc.setProperty("/BOOTLOADER-VERSION", (String)myBootVersion.getSelectedItem() );
         doc.setProperty("/DEV-CERTIFICATE", (String)myEltavanOSCertificate.getText() );

         myIDE.save();
      }         
      // The dialog closes whether or not anything was saved.
      this.setVisible(false);
   }
   
   private void setAvailableCommPorts( JComboBox ports )
   {
      // javax.comm lists every port it knows; only serial ones are offered, by name.
      Enumeration e = CommPortIdentifier.getPortIdentifiers();
      while ( e.hasMoreElements() ) 
      {
         CommPortIdentifier portId = 
         (CommPortIdentifier) e.nextElement();
         if ( portId.getPortType() == CommPortIdentifier.PORT_SERIAL ) 
         {
            ports.addItem( portId.getName() );
         }         
      }
      ports.setSelectedItem( myCOMPortValue );
   }

   private void setAvailableBaudRates( JComboBox baud )
   {
      baud.addItem( "9600" );
      baud.addItem( "19200" );
      baud.addItem( "33600" );
      baud.addItem( "57600" );
      baud.addItem( "115200" );      
      // A stored baud is preselected only if it matches one of these strings exactly; otherwise
      // 9600, the first item, stays selected.
      baud.setSelectedItem( myCOMBaudValue );
   }

   private void setAvailableBootloaders( JComboBox bootloader )
   {
      bootloader.addItem( "11" );
      bootloader.addItem( "12" );
      bootloader.addItem( "13" );
      bootloader.addItem( "14" );
      bootloader.addItem( "15" );
      bootloader.addItem( "16" );
      // Same rule as the baud list: an unlisted stored version leaves 11 selected.
      bootloader.setSelectedItem( myBootVersionValue );
   }
   
}
