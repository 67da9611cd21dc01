package com.meltenix.bm.cambioclavecel;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class PrCambioclavecel extends Proceso {

    /**
     * Constructor for PrCambioclavecel.
     */
    public PrCambioclavecel() {
        super();
    }

    /**
     * Constructor for PrCambioclavecel.
     *
     * @param anOperationName
     * @exception java.io.IOException
     */
    public PrCambioclavecel(final String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor for PrCambioclavecel.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public PrCambioclavecel(final String anOperationName, final Context aParentContext) throws IOException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor for PrCambioclavecel.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEObjectNotFoundException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public PrCambioclavecel(final String anOperationName, final String aParentContext) throws IOException,
            DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    @Override
    public void actualizarUrlData() {
    }

    @Override
    public void actualizarEstado() {
    }

}
