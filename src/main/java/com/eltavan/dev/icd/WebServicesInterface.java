/*
 * Web service contract declaring one method that takes two ints and returns an int.
 */
package com.eltavan.dev.icd;

import com.eltavan.web.WSDL;

public interface WebServicesInterface extends WSDL{

    public int getInteger(int first, int second);    
    
}
