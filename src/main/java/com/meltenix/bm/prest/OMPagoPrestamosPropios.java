/*
 * Runs the loan-payment transaction through the inherited executeTx, tracing each failure and
 * passing it to the framework's exception handling.
 */
package com.meltenix.bm.prest;

import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;


public class OMPagoPrestamosPropios extends OmGestion {

      public OMPagoPrestamosPropios() {
                super();
      }

      public OMPagoPrestamosPropios(String anOperationName) throws IOException {
                super(anOperationName);
      }

		public OMPagoPrestamosPropios(String anOperationName,Context aParentContext) throws IOException,DSEInvalidRequestException { super(anOperationName, aParentContext); }
	
		public OMPagoPrestamosPropios(String anOperationName,String aParentContext) throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException { super(anOperationName, aParentContext); }
	
      /**
       * Handles errors as the consultation transaction does: trace at level 64, rethrow unchanged
       * an exception that passes the instanceof test, and otherwise throw what ManejarExcepcion
       * returns for code 1. The trailing return is reached only when executeTx succeeds.
       */
      public void execute() throws Exception {   
	      try{executeTx();}
	      catch (Exception e){
		      Trace.trace(64, "Error en execute de OMPagoPrestamosPropios BM. " + e.toString());
		      if (e instanceof BbvaNGException)
				throw e;
		      throw ManejarExcepcion(1, e , this,"","");
	       }    
	    return;
      }
}
