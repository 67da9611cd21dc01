/*
 * Pays a card from an account after three checks in sequence. pago first asks valida_asunto_bm_om
 * whether the product belongs to the client and continues only when VALIDACION is "CNA0000". It
 * then runs sign_on_om with the card number and Clave_Credito, and again with Clave_Banca. Only
 * when both BCODSEXO flags equal "Y" does it send pago_tc_bm_om. Each rejection sets its own
 * message and codigo_Respuesta "01", zeroes valor and num_Autorizacion, calls setEstado("1") and
 * returns, while unexpected exceptions are wrapped and rethrown.
 */
package com.meltenix.bm.pagotc;

import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPagoTc extends OpGestion 
{
	
	/**
	 * Each constructor only forwards its arguments to OpGestion.
	 */
	public OPagoTc()
	{
		super();
	}
	
	/**
	 * Conecta con la operacion de negocio
	 */
	public OPagoTc(String anOperationName) throws IOException
	{
		super (anOperationName);
	}
	
	
	public OPagoTc (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
       super (anOperationName, aParentContext);
     }
	
	public OPagoTc(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super (anOperationName, aParentContext);		
	}
	
	

	public void pago() throws Exception{
       
		String datos_log;
		
		try{
			
			//	arma el numero de id con los ceros a la izquierda	
			String numeroId2 = "000000000000000";
			String tip="T";
			// Padded as in the sign-on, so "12345" becomes "000000000012345". A value over 15
			// characters throws. The ownership check then gets Tipo_Documento followed by this
			// padded number.
			String numeroId = (String) getValueAt("Num_Documento");
			int numId = numeroId.length();
			numId=15-numId;
			numeroId2 = numeroId2.substring(0,numId) + numeroId;				

			numeroId2 = (String)getValueAt("Tipo_Documento") + numeroId2;
					
			//	validacion de propiedad de asunto
			String producto = (String)getValueAt("Num_TarjetaAPagar");
			// A value shorter than 15 characters is treated as an account: tip becomes "C" and it
			// is expanded by obtenerCuenta20. Otherwise it is sent unchanged with tip "T".
			if(producto.length()<15){
				tip = "C";
				FormateoCuenta fc = new FormateoCuenta();
				producto = fc.obtenerCuenta20(producto);
			}			

			om = creaOM("valida_asunto_bm_om");
			setValueAt ("valida_asunto_bm_om-data.Entrada.BCODACCC",producto );
			setValueAt ("valida_asunto_bm_om-data.Entrada.BCODAUX1",tip);
			setValueAt ("valida_asunto_bm_om-data.Entrada.BPALACCE",numeroId2);
			
			try {
		
				ejecutarOM(om);
				} 
			catch (Exception e) {
					// Unlike the later calls, a failure here reports "Asunto no Propio" rather
					// than the call's own error code.
					this.setValueAt("mensajeRespuesta","Asunto no Propio");
					this.setValueAt("codigo_Respuesta", "01");
					this.setValueAt("valor",new Long(0));
					this.setValueAt("num_Autorizacion",new Long(0));
					setEstado("1");
			
					return;
			}
								
	
		// Any other VALIDACION value leads to the final else with the same message. A null value
		// throws into the outer catch.
		if (getValueAt("valida_asunto_bm_om-data.Salida.VALIDACION").equals("CNA0000")){
			
			//---------------------------- Realiza el Sing_on de Clave Banca Movil -------------------------
	
			//	arma el numero de id con los ceros a la izquierda	
			numeroId2= "000000000000000";
			numeroId = (String) getValueAt("Num_Documento");
			numId = numeroId.length();
			numId=15-numId;
			numeroId2 = numeroId2.substring(0,numId) + numeroId;	

			String tipo = (String)getValueAt("Tipo_Documento");			
			om = creaOM("sign_on_om");
			setValueAt ("sign_on_om-data.Entrada.BCODACCC",this.getValueAt("Num_Celular"));
			setValueAt ("sign_on_om-data.Entrada.BPAGINAC",numeroId2);
			setValueAt ("sign_on_om-data.Entrada.BINDAUX1",tipo);
			// This first sign-on sends "T", the card number in BCODAUX2 and Clave_Credito, whereas
			// the second sends "S" and Clave_Banca.
			setValueAt ("sign_on_om-data.Entrada.BINDAUX2","T");
			setValueAt ("sign_on_om-data.Entrada.BCODAUX2",this.getValueAt("Num_TarjetaAPagar"));
			setValueAt ("sign_on_om-data.Entrada.BCODAUX1",this.getValueAt("Clave_Credito"));			
						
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

		//si el sing_on flag es "Y" el pin fue ok y podemos ejecutar este om
	if (this.getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y"))
		{			
			
			
//	VALIDAR SI LA CUENTA TIENE ASIGNADO EL SING ON DE BANCA MOVIL
			
	//	arma el numero de id con los ceros a la izquierda	
			numeroId2= "000000000000000";
			numeroId = (String) getValueAt("Num_Documento");
			numId = numeroId.length();
			numId=15-numId;
			numeroId2 = numeroId2.substring(0,numId) + numeroId;				

			 tipo = (String)getValueAt("Tipo_Documento");
			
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
    		if (this.getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y"))
//		FIN DE VALIDACION DE SING ON DE BM
    		{   
				String tarjeta = (String)getValueAt("Num_TarjetaAPagar");
				// valor is read as the amount here, before the success path overwrites it with 0.
				Object importe = getValueAt("valor");			  		
				String cuenta = (String)this.getValueAt("Num_Cuenta");
				// Same rule: "01" from index 9 onward gives "CC", anything else gives "AH".
				tipo = cuenta.substring(9);
				if (tipo.equals("01"))
					tipo = "CC";
				else
		  			tipo = "AH";			
			  
				FormateoCuenta fc = new FormateoCuenta();
				om = creaOM("pago_tc_bm_om");
				// The product is "TC" plus the card number, and the source account is its type
				// plus the 20-character form from obtenerCuenta20.
				om.setValueAt("Entrada.BASUNPRO","TC" + tarjeta);
				om.setValueAt("Entrada.BIMPORTE",importe);
				om.setValueAt("Entrada.BASUNASO",tipo + fc.obtenerCuenta20(cuenta));
				om.setValueAt("Entrada.BCODCTAA","COP");
				om.setValueAt("Entrada.BCODAUX1","P");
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
 			  // The authorization number is the payment call's REFCARGO output. codigo_Respuesta
 			  // is not set on success.
 			  this.setValueAt("num_Autorizacion",getValueAt("pago_tc_bm_om-data.Salida.REFCARGO"));
			  this.setValueAt("mensajeRespuesta","Su pago Fue Exitoso");
 			  this.setValueAt("valor",new Long(0));
			  setEstado("1");	
	    	 }
	    	  	
						
			else // sing_on flag != "Y"
               { 	 
        		 // The card PIN was accepted, but the second flag is not "Y".
        		 this.setValueAt("mensajeRespuesta","PIN BANCA MOVIL ERRADO");	 
        		 this.setValueAt("codigo_Respuesta", "01");	 
			  	 setEstado("1");
			  	 this.setValueAt("valor",new Long(0));
			  	 this.setValueAt("num_Autorizacion",new Long(0));
				 return;
                }						
						
			}			
				
				else // sing_on flag != "Y"
               { 
        		 // After the first sign-on, a flag of "0" is reported as the card having no PIN,
        		 // and any other non-"Y" value as a wrong card PIN.
        		 if(!this.getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("0")){	 
        			 this.setValueAt("mensajeRespuesta","PIN TC ERRADO");
        			 }
        		 else{
        			 this.setValueAt("mensajeRespuesta","TARJETA NO TIENE PIN ASIGNADO");
        			 }
        		 this.setValueAt("codigo_Respuesta", "01");	 
			  	 setEstado("1");
			  	 this.setValueAt("valor",new Long(0));
			  	 this.setValueAt("num_Autorizacion",new Long(0));
				 return;
                }						
				} 		
		else { 
			   this.setValueAt("mensajeRespuesta","Asunto no Propio");
			   this.setValueAt("valor",new Long(0));
			   this.setValueAt("num_Autorizacion",new Long(0));			
			   this.setValueAt("codigo_Respuesta", "01");	 
			   setEstado("1");
			   return;
			  }
		}
		catch(Exception e)
		{	
    		// The first call builds the exception from e, the second is given it, and it is
    		// rethrown.
    		BbvaARQException Barq = this.ManejarExcepcion(1,"","","", e, "", this,"","");
    		this.ManejarExcepcion(4,"","","", Barq, "", this,"","");
		    throw Barq;		
		}

		
	}

}
