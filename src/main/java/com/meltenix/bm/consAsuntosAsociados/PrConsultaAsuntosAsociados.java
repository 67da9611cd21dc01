/*
 * Declares a Proceso subclass whose four constructors only pass the operation name and the
 * optional parent context, as an object or by name, to Proceso.
 */
package com.meltenix.bm.consAsuntosAsociados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class PrConsultaAsuntosAsociados extends Proceso 
{

	public PrConsultaAsuntosAsociados() 
	{
		super();
	}

	public PrConsultaAsuntosAsociados (String anOperationName) throws IOException 
	{
		super (anOperationName);
	}

	public PrConsultaAsuntosAsociados (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
       super (anOperationName, aParentContext);
     }

	public PrConsultaAsuntosAsociados (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException 
	{
      super (anOperationName, aParentContext);
    }
	
	/**
	 * This hook and actualizarEstado have empty bodies, so calling either changes nothing in this
	 * class.
	 */
	public void actualizarUrlData() 
	{
	}
	
	public void actualizarEstado() 
	{
	}

}
