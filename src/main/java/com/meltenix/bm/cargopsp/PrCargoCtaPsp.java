package com.meltenix.bm.cargopsp;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class PrCargoCtaPsp extends Proceso {

    /**
     * Constructor for PrCargoCtaPsp.
     */
    public PrCargoCtaPsp() {
        super();
    }

    /**
     * Constructor for PrCargoCtaPsp.
     *
     * @param anOperationName
     * @exception java.io.IOException
     */
    public PrCargoCtaPsp(final String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor for PrCargoCtaPsp.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public PrCargoCtaPsp(final String anOperationName, final Context aParentContext) throws IOException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor for PrCargoCtaPsp.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEObjectNotFoundException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public PrCargoCtaPsp(final String anOperationName, final String aParentContext) throws IOException,
            DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    @Override
    public void actualizarUrlData() {
    }

    @Override
    public void actualizarEstado() {
    }
}
