/*
 * Checks whether a path exists and extracts the text after a filename's last dot: "a.tar.gz" gives
 * "gz", ".profile" and "README" give "".
 */
package com.eltavan.dev.ide;

import java.io.File;

public class FileSystemObject {
		
		public FileSystemObject (){
			
		}
		public boolean fileExists (String filename){
			File f = new File (filename);
			
			return f.exists ();			
		}
		public String GetExtensionName (String filename){
			int pos = filename.lastIndexOf (".");
			
			if (pos <= 0){
				return "";
			}
			
			return filename.substring (pos + 1);
			
		}
		
}
