/*
 * Service whose one method supplies the UVMJITSoap endpoint, or throws ServiceException.
 */
package com.eltavan.dev.uvmc.packagerService;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface UVMJIT extends Service {

    UVMJITSoap getUVMJITSoap() throws ServiceException;
}
