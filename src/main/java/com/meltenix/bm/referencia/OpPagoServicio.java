/*
 * Pays a service reference by chaining three back-end calls, each built with creaOM and run with
 * ejecutarOM through the inherited om field. Each call runs only if the one before it passed.
 * valida_asunto_bm_om checks the account against the padded document. A VALIDACION of "CNA0000"
 * leads to sign_on_om with phone, document and clave, and a BCODSEXO of "Y" leads to
 * pago_ref_bm_om. Every return sets mensajeRespuesta, codigo_Respuesta ("00" only after a
 * completed payment, "01" otherwise), valor and state "1", while other exceptions go through
 * ManejarExcepcion and are rethrown.
 */
package com.meltenix.bm.referencia;

import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.GregorianCalendar;

public class OpPagoServicio extends OpGestion{

	   /**
	    * Default constructor
	    */
	   public OpPagoServicio(){
	      super();
	   }

	   public OpPagoServicio(String anOperationName) throws IOException
	   {
	      super(anOperationName);
	   }

	   public OpPagoServicio(String anOperationName, Context aParentContext) throws IOException,
		      DSEInvalidRequestException
	   {
		  super(anOperationName, aParentContext);
	   }

	   public OpPagoServicio(String anOperationName,
		      String aParentContext) throws IOException, DSEObjectNotFoundException, 
		      		DSEInvalidRequestException
	   {
		  super(anOperationName, aParentContext);
	   }

	   
	   public void pago() throws Exception 
	   {
			try 
			{
				String tipo="";
				String cuenta="";
			
				String cuotas="";
				
				String tpserv = "";
				String tiposervicio="";
				String factura="";
				String validarBD="";
				String alin1="";
				tpserv = (String)getValueAt("cod_Convenio");
			// Condiciones Generales
			// factura
			   	alin1="D";
				
				// Documento rellenado con ceros a 15 posiciones y precedido del tipo
				String numeroId2= "000000000000000";
				// tip is "T" when num_Cuenta has 15 or more characters. It is "C" when the account
				// is shorter, in which case FormateoCuenta.obtenerCuenta20 rewrites the account
				// first.
				String tip="T";
				String numeroId =  (String)this.getValueAt("Num_Documento");
				// Pads the document to 15 characters: "12345" gives numId 10, so ten zeros plus
				// "12345" make "000000000012345". A document longer than 15 characters makes
				// substring throw into the outer catch.
				int numId= numeroId.length();
				numId=15-numId;
				numeroId2=numeroId2.substring(0,numId)+numeroId;
				// Only the validation call gets the type prefix. The sign-on below rebuilds the
				// padded number without it and sends the type separately in BINDAUX1.
				numeroId2=((String)this.getValueAt("Tipo_Documento"))+numeroId2;
				String producto = (String)this.getValueAt("num_Cuenta");
				if(producto.length()<15)
				{
					tip="C";
					FormateoCuenta fc=new FormateoCuenta();
					producto=fc.obtenerCuenta20(producto);
					
				}
				om = creaOM("valida_asunto_bm_om");
				setValueAt("valida_asunto_bm_om-data.Entrada.BCODACCC", producto);
				setValueAt("valida_asunto_bm_om-data.Entrada.BCODAUX1", tip);
				setValueAt("valida_asunto_bm_om-data.Entrada.BPALACCE",numeroId2);
				try
				{
					ejecutarOM(om);		
				}catch(Exception e)
				{
					// Any failure of the validation call gets the same fixed message as a
					// non-matching result, and the om error fields are not read.
					setValueAt("mensajeRespuesta","Asunto no Propio");
					setValueAt("codigo_Respuesta","01");
					setValueAt("valor",new Long(0));
					setEstado("1");
					return;
				}
				 if(getValueAt("valida_asunto_bm_om-data.Salida.VALIDACION").equals("CNA0000"))
				 {
					 
					numeroId2= "000000000000000";
					numeroId =  (String)this.getValueAt("Num_Documento");
					numId= numeroId.length();
					numId=15-numId;
					numeroId2=numeroId2.substring(0,numId)+numeroId;
					tipo = (String)getValueAt("Tipo_Documento");
					om = creaOM("sign_on_om"); 
					this.setValueAt("sign_on_om-data.Entrada.BCODACCC", getValueAt("num_Celular"));
					setValueAt("sign_on_om-data.Entrada.BPAGINAC", numeroId2);
					setValueAt("sign_on_om-data.Entrada.BINDAUX1", tipo);
					setValueAt("sign_on_om-data.Entrada.BINDAUX2", "S");
					setValueAt("sign_on_om-data.Entrada.BCODAUX1", getValueAt("clave"));

					try
					{
						ejecutarOM(om);
					}catch(Exception e)
						{
							String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
							String codigoR =(String)om.getValueAt("OMComun.CodigoError");
							setValueAt("mensajeRespuesta",codigoR+": "+descripcionR);
							setValueAt("codigo_Respuesta","01");
							setValueAt("valor",new Long(0));
							setEstado("1");
							return;
					}
					if(getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y"))
					 {
						
						// Condiciones generales
						// tiposervicio (servicio)
						tiposervicio = tpserv;
						// validarBD
			
						
						validarBD = "01";
						factura = (String)getValueAt("num_Referencia");
						GregorianCalendar gc = new GregorianCalendar();
						
						
						String wref2 = "000000000000000000000000";
						String wref1 = "000000000000000000000000";
						String fac = factura;
									
						fac = fac.trim();
					//factura1 - Formateo 
							if(alin1.equals("D"))
							{
								// alin1 is always "D", so the trimmed reference is always
								// left-padded with zeros to 24 characters. For example, "1234"
								// becomes 20 zeros plus "1234", making factutotal "01" plus 48
								// characters. A trimmed reference longer than 24 characters makes
								// substring throw.
								fac=wref1.substring(0,24-fac.length())+fac;	
							}
					String factutotal=validarBD+wref2+fac;
						om = creaOM("pago_ref_bm_om");
						cuenta = (String)getValueAt("num_Cuenta");
						// The product code: characters 11-12 of a 20-digit account, else everything
						// from the tenth character onward. "CC" or "AH" results only when exactly
						// "01" or "02" remains; anything else counts as "TC".
						tipo = cuenta.length() == 20 ? cuenta.substring(10, 12) : cuenta.substring(9);
						if(tipo.equals("01")) { tipo = "CC"; }
						else if(tipo.equals("02")) { tipo = "AH"; }
						else { tipo = "TC"; }
						
						om.setValueAt("Entrada.BPACACC2", tiposervicio);
						om.setValueAt("Entrada.BCODCTAA", getValueAt("nom_Convenio"));
						om.setValueAt("Entrada.BPAGINAC", factutotal);
						om.setValueAt("Entrada.BFECHA02", gc.getTime());
					//Cuota
						cuotas = (String)getValueAt("cuotas");
						// A value of "7" becomes "07" and an empty value becomes "0". Two or more
						// characters pass unchanged.
						if(cuotas.length()<2)
							cuotas="0" + cuotas;
						om.setValueAt("Entrada.BCODAUX2", cuotas);
						// tipo comes from the raw num_Cuenta, while producto may already have been
						// rewritten by obtenerCuenta20 for a short account.
						om.setValueAt("Entrada.BASUNPRO",
																		tipo + producto);
						String importe1 =(String)getValueAt("valor"); 
						// A non-numeric valor raises NumberFormatException, which reaches the
						// outer catch before the payment call runs.
						om.setValueAt("Entrada.BIMPORTE",new Double(importe1));

					  om.setValueAt("Entrada.BCODCTAA", 
																						getValueAt("nom_Convenio"));
					  om.setValueAt("Entrada.BCODAUX1", "E");
							
							
					  try {
							ejecutarOM(om);
						  } catch(Exception e)
							{
								setValueAt("valor",new Long(0));
								setValueAt("codigo_Respuesta","01");
								String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
								String codigoR =(String)om.getValueAt("OMComun.CodigoError");
								setValueAt("mensajeRespuesta",codigoR+": "+descripcionR);
								setEstado("1");
								return;
							}

						// REFCARGO is read as a Long and stored as the String num_Autorizacion. On
						// success valor becomes a Double, while every failure sets it to a Long
						// zero.
						Long numaut = (Long)getValueAt("pago_ref_bm_om-data.Salida.REFCARGO");
						
						setValueAt("num_Autorizacion",numaut.toString());
						setValueAt("mensajeRespuesta","Su pago Fue Exitoso");
						setValueAt("codigo_Respuesta","00");
						setValueAt("valor",new Double(importe1));
						setEstado("1");
						return;
					}
					else
					{
						setValueAt("mensajeRespuesta","PIN ERRADO");
						setValueAt("valor",new Long(0));
						setValueAt("codigo_Respuesta","01");
						setEstado("1");
						return;
					}
			}
				else
				{
					setValueAt("mensajeRespuesta","Asunto no Propio");
					setValueAt("valor",new Long(0));
					setValueAt("codigo_Respuesta","01");
					setEstado("1");
					return;
				}
	
			}
			catch(Exception e)
			{
				// The first ManejarExcepcion call builds a BbvaARQException from the caught
				// exception, the second receives that result, and it is then rethrown.
				BbvaARQException Barq= ManejarExcepcion(1,"","","", e,"",this,"","");
				ManejarExcepcion(4,"","","",Barq, "", this, "", "");
				throw Barq;
			}

		}
}
