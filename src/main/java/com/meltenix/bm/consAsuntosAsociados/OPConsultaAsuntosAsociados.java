/*
 * Runs an associated-accounts query in two calls. consultaAsuntos first sends sign_on_om with the
 * phone number, the zero-padded document number, the document type and Clave_Banca. Only when the
 * sign-on flag BCODSEXO equals "Y" does it send the query for Cuenta_Origen. The ten ASUNTO
 * outputs then pass through formatearAsunto and are joined into num_Referencia. Every outcome
 * calls setEstado("1"), and unexpected exceptions are wrapped by ManejarExcepcion and rethrown.
 */
package com.meltenix.bm.consAsuntosAsociados;

import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPConsultaAsuntosAsociados extends OpGestion 
{
	
	/**
	 * Each constructor only forwards its arguments to OpGestion, with the parent context given as
	 * an object or by name.
	 */
	public OPConsultaAsuntosAsociados()
	{
		super();
	}
	
	/**
	 * Conecta con la operacion de negocio
	 */
	public OPConsultaAsuntosAsociados(String anOperationName) throws IOException
	{
		super (anOperationName);
	}
	
	
	public OPConsultaAsuntosAsociados (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
       super (anOperationName, aParentContext);
     }
	
	public OPConsultaAsuntosAsociados(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super (anOperationName, aParentContext);		
	}
	
	public void consultaAsuntos() throws Exception{
       
		String datos_log;
		
		try{
			
			//	arma el numero de id con los ceros a la izquierda	
			String numeroId2 = "000000000000000";
			// Pads on the left to 15 characters. For "12345" the length is 5, so numId is 10 and
			// the result is "0000000000" + "12345". A null value, or one longer than 15
			// characters, throws here into the outer catch.
			String numeroId = (String) getValueAt("Num_Documento");
			int numId = numeroId.length();
			numId=15-numId;
			numeroId2 = numeroId2.substring(0,numId) + numeroId;	

			//---------------------------- Realiza el Sing_on de Clave Banca Movil -------------------------
			String tipo = (String)getValueAt("Tipo_Documento");
			
			// om is reassigned for each call, so each error handler reads the error fields of the
			// call that just failed.
			om = creaOM("sign_on_om");
			setValueAt ("sign_on_om-data.Entrada.BCODACCC",this.getValueAt("Num_Celular"));
			setValueAt ("sign_on_om-data.Entrada.BPAGINAC",numeroId2);
			setValueAt ("sign_on_om-data.Entrada.BINDAUX1",tipo);
			setValueAt ("sign_on_om-data.Entrada.BINDAUX2","S");
			setValueAt ("sign_on_om-data.Entrada.BCODAUX1",this.getValueAt("Clave_Banca"));
			try{
			ejecutarOM(om);			
			}
			catch (Exception e) {
			  // On failure the message is "code: description" taken from the failed call, and
			  // valor and num_Autorizacion are zeroed.
			  String descripcionR = (String) om.getValueAt ("OMComun.DescripcionError");
			  String codigoR = (String) om.getValueAt("OMComun.CodigoError");
			  this.setValueAt("mensajeRespuesta",codigoR + ": " + descripcionR);
			  this.setValueAt("codigo_Respuesta", "01");
			  this.setValueAt("valor",new Long(0));
			  this.setValueAt("num_Autorizacion",new Long(0));
			  setEstado("1");			
			  return;
		   }

        //si el sing_on flag es "Y" el pin fue ok y podemos ejecutar este om
			if (this.getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y")){
			
				String cuenta = (String)this.getValueAt("Cuenta_Origen");
				// Only an exact "01" from index 9 onward gives "CC". For example "12345678901"
				// gives "CC", while any other suffix gives "AH". An account shorter than 9
				// characters throws.
				tipo = cuenta.substring(9);
				if (tipo.equals("01"))
				  tipo="CC";
				else
					tipo="AH";				
			  
				FormateoCuenta fc = new FormateoCuenta();
			
			  	om = creaOM("consulta_asuntos_asociados_bm_om");
				om.setValueAt("Entrada.BCODAUX1","FN34");
				om.setValueAt("Entrada.BASUNPRO",tipo + fc.obtenerCuenta20(cuenta));
				  
			  	datos_log = (String)this.getValueAt("Cod_Transaccion") + (String)this.getValueAt("Num_Transaccion");
				om.setValueAt("Entrada.BPAGINAC",datos_log);
				  
					try{
					ejecutarOM(om);			
					}
				  catch (Exception e) {
					  String descripcionR = (String) om.getValueAt ("OMComun.DescripcionError");
					  String codigoR = (String) om.getValueAt("OMComun.CodigoError");
					  this.setValueAt("mensajeRespuesta",codigoR + ": " + descripcionR);
					  this.setValueAt("codigo_Respuesta", "01");
					  this.setValueAt("valor",new Long(0));
					  this.setValueAt("num_Autorizacion",new Long(0));
					  setEstado("1");			
					  return;					
				 }

			  this.setValueAt("num_Autorizacion",new Long(0));
			  this.setValueAt("valor",new Long(0));		  		  
				
			  /*	armar los 10 asuntos en una sola variable
			  */ 				  
			  String listaAsuntos =  formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO0"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO1"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO2"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO3"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO4"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO5"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO6"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO7"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO8"),",") + formatearAsunto((String)this.getValueAt("consulta_asuntos_asociados_bm_om-data.Salida.ASUNTO9"),"");
			  if(listaAsuntos.endsWith(","))
				  listaAsuntos = listaAsuntos.substring(0, listaAsuntos.length() - 1);
			  this.setValueAt("num_Referencia",listaAsuntos);
			  // codigo_Respuesta is set only for an empty list; a non-empty list leaves it
			  // untouched.
			  if(listaAsuntos.length() > 0)			  
					  this.setValueAt("mensajeRespuesta", "");
			  else{ 			  	
					  this.setValueAt("codigo_Respuesta", "01");
					  this.setValueAt("mensajeRespuesta", "No existen cuentas asociadas para la Cuenta origen.");
					  
					  }
			 
			  setEstado("1");

			}

				else // sing_on flag != "Y"
               { 	 
        	     	// Reached when the sign-on call succeeds but its flag is not "Y";
        	     	// num_Referencia is cleared.
        	     	this.setValueAt("mensajeRespuesta","PIN ERRADO");	 
        			this.setValueAt("codigo_Respuesta", "01");	 
			  		setEstado("1");
			  		this.setValueAt("valor",new Long(0));
			  		this.setValueAt("num_Autorizacion",new Long(0));
			  		this.setValueAt("num_Referencia", "");					
                }

		}
		catch(Exception e)
		{	
    		// The first call builds the exception from e, the second is given that result, and it
    		// is rethrown.
    		BbvaARQException Barq = this.ManejarExcepcion(1,"","","", e, "", this,"","");
    		this.ManejarExcepcion(4,"","","", Barq, "", this,"","");
		    throw Barq;		
		}

		
	}
	
	/**
	 * Da formato a un asunto de 20 posiciones: tipo (AHO, CTE o ***), oficina,
	 * numero y codigo de producto, seguido del separador. Si el asunto no es
	 * valido devuelve cadena vacia.
	 */
	public String formatearAsunto(String asunto, String sep)
	{
		// Only a non-null string of exactly 20 characters is formatted; anything else yields "".
		if(asunto != null && !asunto.equals("") && asunto.length()==20){
			// Characters 10-11 choose the type. For "00000123450267890123" they are "02", giving
			// "AHO," + "123" + "890123" + "02" + sep = "AHO,12389012302,". An unknown type keeps
			// all 20 characters after "***,".
			if(asunto.substring(10, 12).equals("02"))
				asunto = "AHO," + asunto.substring(5, 8) + asunto.substring(14) + asunto.substring(10, 12) + sep;
			else if(asunto.substring(10,12).equals("01"))
				asunto = "CTE," + asunto.substring(5, 8) + asunto.substring(14) + asunto.substring(10, 12) + sep;
			else
				asunto = "***," + asunto + sep;
		}
		else
			asunto = "";
		return(asunto);
	}

}
