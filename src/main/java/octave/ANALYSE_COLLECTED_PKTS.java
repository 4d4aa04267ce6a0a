/*
 * Fills an Octave script template from the jar with run parameters and executes it line by line,
 * and writes frame timing rows to a text file. analyse_packets loads the template with get_script
 * and joins its lines with readInFile. It then substitutes the placeholders and evaluates each
 * line in a new Octave engine, which the finally block closes. write_ptrace_data turns a list of
 * frames into rows of relative time and length, using get_time_rel to print nanosecond offsets as
 * seconds.
 */
package octave;

import Objects.Frame;

import UI.page_1;

import dk.ange.octave.OctaveEngine;
import dk.ange.octave.OctaveEngineFactory;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class ANALYSE_COLLECTED_PKTS {

	page_1 p1 ;

	 /**
     * Gets a reference to a script file in the jar.
     *
     * @param filename Path to resolve.
     * @return Reference to resource which should be the script.
     */
    public static InputStream get_script (String filename) {
        // getResourceAsStream returns null rather than throwing when the resource is absent, so
        // callers get null in that case.
        try {
            /* Try to find target in resources */
        	return ANALYSE_COLLECTED_PKTS.class.getResourceAsStream(filename);
        }  catch (Exception e)
        {
            System.err.println("Could not open script for reading!\n");
            e.printStackTrace();
            return null;

        }



    }
	
	public static void analyse_packets(String name, String model,  String payload, String dscp, String file, String desc  ){
          
        // If the resource is missing, this is null; the Scanner below then fails, and the failure
        // is rethrown as IllegalStateException.
        InputStream scriptFile = get_script("/TP_3k.txt");
      
        String scriptText1="";
     
		OctaveEngine octave1 =  new OctaveEngineFactory().getScriptEngine();
		try{
		try{
					{
		    
						    Scanner sc = new Scanner(scriptFile);
						    // Splitting on CRLF means a file with bare newlines comes back as one
						    // token; its newlines stay inside it, so the later split still works.
						    sc.useDelimiter("\r\n");   //sets the delimiter pattern
						    scriptText1 = readInFile(sc);   
						    sc.close();
		    }
		 
        	
          
          }catch(Exception e){
          e.printStackTrace();
          throw new IllegalStateException("Could not read the script", e);
          }

          
         
          scriptText1 = scriptText1.replace("__NAME__", name); 
          scriptText1 = scriptText1.replace("__MODEL__", model); 
          scriptText1 = scriptText1.replace("__PAYLOAD__", payload); 
          // dscp arrives as a decimal string and is written as lower-case hex, so "46" becomes
          // "2e"; a non-numeric value throws NumberFormatException, and the engine is still
          // closed.
          scriptText1 = scriptText1.replace("__DSCP__", Integer.toHexString(Integer.parseInt(dscp))); 
          scriptText1 = scriptText1.replace("__FILE__", file); 
          scriptText1 = scriptText1.replace("__DESC__", desc); 
          
       
          // Each line is passed to eval on its own, so every template line must be a complete
          // Octave statement.
          String[] lines = scriptText1.split("\n");
          for(int i=0; i<lines.length; i++)
        	  octave1.eval(lines[i]);
         



		} finally {
         octave1.close();
		}
	}
	
	/**
	 * Joins all tokens, each followed by '\n'; empty input gives an empty string.
	 */
	public static String readInFile (Scanner sc)
    {
      String ret = "";
      while (sc.hasNext()) {  //loop during input
      	ret += sc.next() + '\n';
      }   //advances the input
      return ret;
    }
	
	/**
	 * The file path is just ptrace.data, resolved against the working directory, and folder is
	 * only printed. Returns that name, or null on an IOException. frame_info must be non-empty,
	 * since get(0) otherwise throws IndexOutOfBoundsException.
	 */
	public static String  write_ptrace_data(String folder, ArrayList<Frame> frame_info){
		
		try{
			System.out.println("folder = "+folder);
			String ptrace_file =  "ptrace.data";
			// Create file 
			FileWriter fstream = new FileWriter(ptrace_file);
			try (BufferedWriter out = new BufferedWriter(fstream)) {
			long base_frame_time = frame_info.get(0).get_frame_time();
			
			//extract everything
			for(int i=0; i<frame_info.size(); i++){
				// Times are offsets from the first frame, so the first row always reads
				// 0.000000000.
				long current = (frame_info.get(i).get_frame_time()) - base_frame_time;
				String time_rel = (get_time_rel(current));
				System.out.println(time_rel);
				// Each row is the time, three spaces, then the frame length.
				out.write(""+time_rel+"   "+frame_info.get(i).get_frame_len()+"\n");
			}
			System.out.println("ptrace 0 = "+ptrace_file);
			return ptrace_file;
			}
		}catch (IOException e) {//Catch exception if any
			 e.printStackTrace();
		  }
		return null;
		
	}
	/**
	 * Formats a nanosecond count as seconds with exactly nine decimals by building the string
	 * backwards and reversing it.
	 */
	private static String get_time_rel(long current){
		StringBuffer buf = new StringBuffer();
		String str = Long.toString(current);		
		int len = str.length();

	// For a short value, 1500000 is reversed to 0000051, padded with two zeros, given .0, and
	// reversed to 0.001500000.
	if (len <= 9){
		for(int i=len-1; i>=0; i--)
			buf.append(str.charAt(i));
		for(int i=0 ; i<9-len; i++){
			buf.append('0');
		}
		buf.append(".0");
		return buf.reverse().toString();
	}
		
	// For a longer value, 12345678901 takes its last nine digits as the fraction and the rest as
	// whole seconds, giving 12.345678901.
	int str_len = len-1; 
	
	for(int i=0; i<9; i++)
		buf.append(str.charAt(str_len--));
	
	buf.append('.');
	
	for(int i=len-10; i>=0; i--){
		buf.append(str.charAt(i));		
	}
	
	return buf.reverse().toString();
	}
	
	
	
}
