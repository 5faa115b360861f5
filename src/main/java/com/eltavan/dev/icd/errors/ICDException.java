/*
 * Checked exception base whose one constructor passes its message straight to Exception.
 */
package com.eltavan.dev.icd.errors;

public class ICDException extends Exception {
        public ICDException ( String signatureHint){
                super (signatureHint);
        }
}
