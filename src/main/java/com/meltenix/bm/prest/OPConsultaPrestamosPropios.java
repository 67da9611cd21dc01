/*
 * Looks up a loan's total instalment for a caller identified by mobile number. consultarPrestamos
 * runs a sign-on OM, normalizes the associated loan number with obtenerCuenta20, and then runs the
 * loan-consultation OM. If either OM fails, the context gets code 01, the OM's error text and a
 * zero instalment, and the state becomes ERROR instead of an exception being thrown. Anything else
 * that is thrown is converted by ManejarExcepcion and rethrown.
 */
package com.meltenix.bm.prest;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.GregorianCalendar;


public class OPConsultaPrestamosPropios extends OpGestion {

      public OPConsultaPrestamosPropios() {
                super();
      }

      public OPConsultaPrestamosPropios(String anOperationName) throws IOException {
                super(anOperationName);
      }

	public OPConsultaPrestamosPropios(String anOperationName,Context aParentContext) throws IOException,DSEInvalidRequestException { 
		super(anOperationName,aParentContext);  
	}
	
	public OPConsultaPrestamosPropios(String anOperationName,String aParentContext) throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException { 
		super(anOperationName,aParentContext); 
	}

	public void consultarPrestamos() throws Exception {
	
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		try{
			
			// The sign-on input is written through this operation's context under the
			// sign_on_om-data prefix, while the later OM is filled directly with om.setValueAt.
			om= creaOM("sign_on_om");
			
			setValueAt("sign_on_om-data.Entrada.BCODACCC",getValueAt("num_Celular"));
			setValueAt("sign_on_om-data.Entrada.BCODAUX1","    ");
			setValueAt("sign_on_om-data.Entrada.BINDAUX1","N");

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				// The code and description come from the OM that failed and give a message of the
				// form "code: description". Returning here skips the consultation.
				String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
				String codigoR = (String)om.getValueAt("OMComun.CodigoError");
				
				setValueAt("mensajeRespuesta",codigoR + ": " + descripcionR);
				setValueAt("codigo_Respuesta","01");
				setValueAt("ValorTotalCuota", new Long (0));
				setEstado("ERROR");
				return;
			} 
	
			
			// A number whose length is not 18, 14 or 13 comes back empty and is still sent, as
			// just "CS".
			String numprestamo=obtenerCuenta20((String)getValueAt("AsuntoAsociado"));			
			
			
			String tipoAsuntoAsociado="CS";
			String numeroAsuntoAsociado=numprestamo;
			
			GregorianCalendar gc = new GregorianCalendar();	
					
			om = creaOM("consulta_prestamos_propios_bm_om");
			// Both parts of the own-account field are still empty strings here, so BASUNPRO is
			// sent empty.
			om.setValueAt("Entrada.BASUNPRO",tipoAsuntoPropio+numeroAsuntoPropio);
			om.setValueAt("Entrada.BASUNASO",tipoAsuntoAsociado+numeroAsuntoAsociado);
			om.setValueAt("Entrada.BFECHA02",gc.getTime());		
			om.setValueAt("Entrada.BINDAUX1","S");
			om.setValueAt("Entrada.BINDAUX2","C");	
			
			String datos_log = (String)getValueAt("Cod_Transaccion") + (String)getValueAt("Num_Transaccion");			
			om.setValueAt("Entrada.BPAGINAC",datos_log);
			
			try{
				ejecutarOM(om);
				setValueAt("ValorTotalCuota",om.getValueAt("Salida.TOTALPAP"));
				setEstado("1");			
			}catch (Exception e){		  
				String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
				String codigoR = (String)om.getValueAt("OMComun.CodigoError");				
				setValueAt("mensajeRespuesta",codigoR + ": " + descripcionR);
				setValueAt("codigo_Respuesta","01");
				setValueAt("ValorTotalCuota", new Long (0));
				setEstado("ERROR");
				return;			
			}		
		}catch (Exception excep){
			// Reached by failures outside the two inner try blocks, such as creating an OM or a
			// null AsuntoAsociado. The exception is converted with code 1, the result is passed
			// again with code 4, and then it is thrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", excep, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");				
			throw Barq;
		}				
    }

/**
 * Widens an account number to 20 characters according to its length. With 18 characters, "00" goes
 * after the 8th character. With 14, "12345678901234" becomes "0013"+"1234"+"00"+"5678901234". With
 * 13, "1234567890123" becomes "00130"+"123"+"00"+"23"+"45678901". Any other length returns "", and
 * null throws.
 */
public String obtenerCuenta20( String cuenta ){
	String cuenta20 = ""; 
	String producto = "";
	String centro = "";
	String contrato = "";
	if(cuenta.length() == 18){
		cuenta20 = cuenta.substring(0,8) + "00" + cuenta.substring(8);
	}
	if(cuenta.length() == 14){
	    	centro = cuenta.substring(0,4);
    		contrato = cuenta.substring(4);
    		cuenta20 = "0013" + centro + "00" + contrato;
	}
	if(cuenta.length() == 13){
		producto = cuenta.substring(11);
		centro = cuenta.substring(0,3);
		contrato = cuenta.substring(3,11);
		cuenta20 = "00130" + centro + "00" + producto + contrato;					
	}
	return cuenta20;
}
}
