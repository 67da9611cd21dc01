/*
 * Drives a four-step loan-payment process of pago_prestamos_propios_pr, made of the ctasord,
 * consulta, confirmacion and realizar operations. actualizarEstado reads the invoked operation's
 * name and state and sets the process state to 1, 2 or 3, or back to 0. actualizarUrlData reads
 * the operation to execute and fills a table of servlet links that lead to the next or previous
 * step. Both rely on the operation references held by the Proceso base class.
 */
package com.meltenix.bm.prest;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;


public class PrConsultaPrestamosPropios extends Proceso {

      public PrConsultaPrestamosPropios() {
                super();
      }

      public PrConsultaPrestamosPropios(String anOperationName) throws IOException {
                super(anOperationName);
      }

		public PrConsultaPrestamosPropios(String anOperationName,Context aParentContext) throws IOException,DSEInvalidRequestException {
		      	super(anOperationName, aParentContext);  
               }
	
      public PrConsultaPrestamosPropios(String anOperationName,String aParentContext) throws IOException,DSEInvalidRequestException,DSEObjectNotFoundException {
      	       super(anOperationName, aParentContext);
      }

      /**
       * The process state follows the step just invoked. ctasord at 1 gives 1, consulta at 1 or 2
       * gives 2, confirmacion at 1 gives 3, and realizar at 1 or 2 resets to 0. Any other name or
       * state leaves the process state as it was.
       */
      public void actualizarEstado() {
										
	      if (getNombreOperacionInvocada().equals("pago_prestamos_propios_ctasord_op") && getOperacionInvocada().getEstado().equals("1")) {
		      setEstado("1");		         
      	} else if (getNombreOperacionInvocada().equals("pago_prestamos_propios_consulta_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))) {
	      setEstado("2");  	 
        } else if (getNombreOperacionInvocada().equals("pago_prestamos_propios_confirmacion_op") && getOperacionInvocada().getEstado().equals("1")) {
	      setEstado("3");
  	 } else if (getNombreOperacionInvocada().equals("pago_prestamos_propios_realizar_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))) {
	      setEstado("0");
	 }
 }

 	public void actualizarUrlData() {
	    
		// A new table is built on each call and set even when it is empty, so an operation or
		// state not matched below ends up with no links.
		Hashtable h = new Hashtable();
		String estado = "";
		// A null state from the operation to execute throws at the first equals test.
		estado = getOperacionAEjecutar().getEstado();

		// ctasord at state 1 continues to the consultation and cancels to the global position
		// menu.
		if (getNombreOperacionAEjecutar().equals("pago_prestamos_propios_ctasord_op")) {		
		  if (estado.equals("1")) { 		  								
			 h.put("continuar", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_consulta_op&accion=consultar");												
 			 h.put("cancelar", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		  }										
		}else if (getNombreOperacionAEjecutar().equals("pago_prestamos_propios_consulta_op")) {	

		  // At state 1 the consultation offers confirmation or a return to ctasord. At state 2 its
		  // only link is continuar with accion=volver.
		  if (estado.equals("1")) { 
		    h.put("continuar", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=confirmar");
			h.put("cancelar", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_ctasord_op&accion=ctasord");
		  }else if (estado.equals("2")) {
		  	h.put("continuar", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=volver");
		  } 
		} else if (getNombreOperacionAEjecutar().equals("pago_prestamos_propios_confirmacion_op")) {	
		  if (estado.equals("1")) {			
			h.put("continuar", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_realizar_op&accion=realizar");
			h.put("cancelar", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_consulta_op&accion=cancelar");  	  	 		       
			h.put("ayuda", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=ayuda");
          }else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {			
			h.put("confirmacionOper", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=volver");		
		  }
		} else if (getNombreOperacionAEjecutar().equals("pago_prestamos_propios_realizar_op")) { 
		  // After the payment, states 1 and 2 both offer another payment (back to ctasord) or the
		  // global position. The MENSAJE state offers only cambioNew, back to confirmation.
		  if (estado.equals("1") || estado.equals("2")) { 
		    h.put("otro", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_ctasord_op&accion=ctasord");
			h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");		    
		  }else if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
			h.put("cambioNew", "OperacionCBTFServlet?proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_confirmacion_op&accion=volver");		
		  }
		}
		setUrlData(h);		
	}
}
