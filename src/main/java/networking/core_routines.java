/*
 * Reads offline packet captures through jNetPcap and extracts UDP-over-IPv4 traffic, and also
 * creates a timestamped output folder. get_ip_adress lists the distinct socket pairs seen between
 * 10 and 25 seconds after the first packet. As it scans, it writes the shared static fields
 * has_rtp and dscp. get_frame_info takes one pair, built with the same argument order, and returns
 * the capture time and size of each packet whose pair equals it. Both readers return null when the
 * file cannot be opened.
 */
package networking;

import Objects.Frame;
import Objects.SocketPair;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.jnetpcap.Pcap;
import org.jnetpcap.PcapHeader;
import org.jnetpcap.nio.JBuffer;
import org.jnetpcap.nio.JMemory;
import org.jnetpcap.packet.JRegistry;
import org.jnetpcap.packet.PcapPacket;
import org.jnetpcap.packet.format.FormatUtils;
import org.jnetpcap.protocol.network.Ip4;
import org.jnetpcap.protocol.tcpip.Udp;
import org.jnetpcap.protocol.voip.Rtp;

public class core_routines {
	
	
	/**
	 * Set to true by get_ip_adress once any packet in its window carries an RTP header; nothing
	 * here resets it to false, so it stays true across later calls.
	 */
	public static Boolean has_rtp = false;
	/**
	 * DSCP of the last packet get_ip_adress accepted in its window, overwritten for each such
	 * packet; 0 until then.
	 */
	public static int dscp = 0 ;
	
static final int ONE_SEC_IN_MICROS = 1000000;

/**
 * Returns frames in capture order, each holding the packet's capture timestamp in nanoseconds and
 * its captured size, for packets whose pair equals socketPair; if nothing matches, the list is
 * empty.
 */
public static ArrayList<Frame> get_frame_info(SocketPair socketPair, String filename) {
     final PcapHeader hdr = new PcapHeader(JMemory.POINTER);
     final JBuffer buf = new JBuffer(JMemory.POINTER);
     final Ip4 ip = new Ip4();
     final Udp udp = new Udp();
     long frame_len, frame_time;
     ArrayList<Frame> frame_details = new ArrayList<Frame>();
     
     /*************************************************************************
      * Open the capture file
      **************************************************************************/
     final StringBuilder errbuf = new StringBuilder(); // For any error msgs
     final Pcap pcap = Pcap.openOffline(filename, errbuf);
     if (pcap == null) {
         System.err.printf(
             "Error while opening device for capture: "
                 + errbuf.toString());
         return null;
     }

     /*
      * INITIAL SETUP
      * Lets first get the packet capture protocol id and store it in pktId
      */
     final int pktId = JRegistry.mapDLTToId(pcap.datalink());

     SocketPair sp = null;
     /*
      * Incrementally read packets from the file
      */
     while (pcap.nextEx(hdr, buf) == Pcap.NEXT_EX_OK) {
         try {
          
          final PcapPacket packet = new PcapPacket(hdr, buf);
          // scan decodes the headers from the link-type id, and the hasHeader calls below bind ip
          // and udp to this packet's headers, so they must run before any field is read.
          packet.scan(pktId);
                         
          if (! packet.hasHeader(udp)) {
              continue;
          }

          if (! packet.hasHeader(ip)) {
              continue;
          }
          
          String src_ip_addr = FormatUtils.ip(ip.source());
          String dst_ip_addr = FormatUtils.ip(ip.destination());
          int src_port = udp.source();
          int dst_port = udp.destination();
          
          // The pair is built destination first, in the same order get_ip_adress uses, so equals
          // compares like with like.
          sp = new SocketPair(dst_port,  src_port,  dst_ip_addr, src_ip_addr);
          
          if(socketPair.equals(sp)){
          
	          frame_time = packet.getCaptureHeader().timestampInNanos();
	          frame_len = packet.size();
	          Frame frame_detail = new Frame(frame_time, frame_len);
	          frame_details.add(frame_detail);
          
          }

          
         } catch (Exception E) {
             // A packet that fails to decode is logged and skipped; the loop carries on with the
             // next one.
             E.printStackTrace();
         }
       } 
     System.out.println("closing file . . . . .");

         pcap.close();
         return frame_details;
}
/**
* This routine makes a folder
* @param output_folder_path -> path of the output folder
* @param profileName -> name of the profile
* @return returns the folder name
*/
public static String make_folder(String output_folder_path, String profileName){
	
	//make current timestamp
			DateFormat dFormat= new SimpleDateFormat ("MM-dd-yyyy hh-mm-ss");
			long clickTime=System.currentTimeMillis();
			Calendar c= Calendar.getInstance();
			c.setTimeInMillis(clickTime);
			// The name is output_folder_path, the separator, profileName, a dash and the current
			// time as month-day-year hour-minute-second, so two calls within one second produce
			// the same name.
			String folderName = output_folder_path+File.separator+profileName+"-"+dFormat.format(c.getTime());
			System.out.println("unique folder name = "+folderName);
			
			File f = new File(folderName);

				 try{
					           //Creating the directory
					           boolean bool = f.mkdir();
					           // mkdir creates only the last path element; it returns false, and
					           // so null is returned, when the parent is missing or the folder
					           // already exists.
					           if(bool){
					               System.out.println("Directory Created");
					               return folderName;
					               } else{
					               System.out.println("Directory is not created");
					               return null;
					               }
					          } catch(Exception e){
					           e.printStackTrace();
					          }
					          return null;
}

/**
 * Returns each distinct socket pair seen in the window, in first-seen order.
 */
public static ArrayList<SocketPair> get_ip_adress(String filename) {
    final PcapHeader hdr = new PcapHeader(JMemory.POINTER);
    final JBuffer buf = new JBuffer(JMemory.POINTER);
    final Ip4 ip = new Ip4();
    final Udp udp = new Udp();
    final Rtp rtp = new Rtp();
    
   
    ArrayList<SocketPair> socketPairs = new ArrayList<SocketPair>();
    

    final StringBuilder errbuf = new StringBuilder(); // For any error msgs
    final Pcap pcap = Pcap.openOffline(filename, errbuf);
    if (pcap == null) {
        System.err.printf(
            "Error while opening device for capture: "
                + errbuf.toString());
        return null;
    }
    /*
     * INITIAL SETUP
     * Lets first get the packet capture protocol id and store it in pktId
     */
    final int pktId = JRegistry.mapDLTToId(pcap.datalink());

    // The first packet only sets the time base. It is not scanned or counted, and the loop starts
    // at the second packet. A capture with no packets has no pairs.
    if (pcap.nextEx(hdr, buf) != Pcap.NEXT_EX_OK) {
        pcap.close();
        return socketPairs;
    }
    PcapPacket packet1 = new PcapPacket(hdr, buf);
    long baseTime = packet1.getCaptureHeader().timestampInMicros(); // Read once


    /*
     * Incrementally read packets from the file
     */
    int MIN_TIMESTAMP = 10;
    // The window runs from 10 s to 25 s after the first packet, in microseconds: a packet 12.5 s
    // in has timeStamp 12,500,000, which is inside 10,000,000 to 25,000,000.
    int MAX_TIMESTAMP = MIN_TIMESTAMP+15;
    // Packets whose IPv4 length is below 54 bytes are ignored.
    int MIN_SIZE = 54;
    while (pcap.nextEx(hdr, buf) == Pcap.NEXT_EX_OK) {
        try {
            final PcapPacket packet = new PcapPacket(hdr, buf);
            packet.scan(pktId);
           
            long timeStamp = packet.getCaptureHeader().timestampInMicros()-baseTime;
            if (! packet.hasHeader(udp)) {
                continue;
            }
            
            if (! packet.hasHeader(ip)) {
                continue;
            }
            // For the DSCP below, a TOS byte of 0xB8 gives 184 & 252 = 184, and 184 shifted right
            // by 2 is 46.
            if(ip.length() >= MIN_SIZE && (timeStamp >= MIN_TIMESTAMP*ONE_SEC_IN_MICROS) && (timeStamp<MAX_TIMESTAMP*ONE_SEC_IN_MICROS)){

                // DSCP is the upper six bits of the IPv4 TOS byte
                dscp = ((ip.getUByte(1) & 252)>>2);
                //check if RTPpacket
                if (packet.hasHeader(rtp)) {
                    	has_rtp = true;}
                
                String src_ip_addr = FormatUtils.ip(ip.source());
                String dest_ip_addr = FormatUtils.ip(ip.destination());
                int src_port = udp.source();
                int dst_port = udp.destination();
                
                // contains relies on SocketPair.equals, so a pair is kept once however many
                // packets carry it.
                SocketPair socketPair = new SocketPair(dst_port,  src_port,  dest_ip_addr, src_ip_addr);
                
                if(!socketPairs.contains(socketPair))
                	socketPairs.add(socketPair);                
            }
            
            
        } catch (Exception E) {
            E.printStackTrace();
        }
       } 
    System.out.println("closing file . . . . .");

        pcap.close();
        return socketPairs;
}

}
