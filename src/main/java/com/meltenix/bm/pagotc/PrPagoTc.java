/*
 * Declares a Proceso subclass whose four constructors only pass the operation name and the
 * optional parent context to Proceso.
 */
package com.meltenix.bm.pagotc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class PrPagoTc extends Proceso 
{

	public PrPagoTc() 
	{
		super();
	}

	public PrPagoTc (String anOperationName) throws IOException 
	{
		super (anOperationName);
	}

	public PrPagoTc (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
       super (anOperationName, aParentContext);
     }

	public PrPagoTc (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
	{
      super (anOperationName, aParentContext);
    }
	
	/**
	 * This hook and actualizarEstado have empty bodies, so calling either changes nothing here.
	 */
	public void actualizarUrlData() 
	{
	}
	
	public void actualizarEstado() 
	{
	}

}
