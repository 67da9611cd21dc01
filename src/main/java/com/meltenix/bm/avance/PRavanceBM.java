package com.meltenix.bm.avance;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class PRavanceBM extends Proceso
{

    /**
     * Constructor for PRavanceBM.
     */
    public PRavanceBM()
    {
        super();
    }

    /**
     * Constructor for PRavanceBM.
     *
     * @param anOperationName
     * @exception java.io.IOException
     */
    public PRavanceBM(final String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * Constructor for PRavanceBM.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public PRavanceBM(final String anOperationName, final Context aParentContext) throws IOException,
    DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor for PRavanceBM.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEObjectNotFoundException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public PRavanceBM(final String anOperationName, final String aParentContext) throws IOException,
    DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * Actualizar URL
     */
    @Override
    public void actualizarUrlData()
    {
    }

    @Override
    public void actualizarEstado()
    {
    }
}
