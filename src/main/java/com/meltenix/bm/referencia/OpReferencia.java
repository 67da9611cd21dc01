/*
 * Looks up the amount due on a reference in two calls run through creaOM and ejecutarOM on the
 * inherited om field. The first is a sign-on with only the phone number, and the second is
 * consulta_ref_bm_om with a 50-character reference built from num_Factura. No sign-on output is
 * read, so only a thrown exception stops the flow there. On success the service code, the amount
 * from Salida.IMPORTE and the transaction code are copied into the context with state "1". A
 * failure of either call sets "01" with the om's error code and description.
 */
package com.meltenix.bm.referencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.GregorianCalendar;

public class OpReferencia extends OpGestion{

	   /**
	    * Default constructor
	    */
	   public OpReferencia(){
	      super();
	   }

	   public OpReferencia(String anOperationName) throws IOException
	   {
	      super(anOperationName);
	   }

	   public OpReferencia(String anOperationName, Context aParentContext) throws IOException,
		      DSEInvalidRequestException
	   {
		  super(anOperationName, aParentContext);
	   }

	   public OpReferencia(String anOperationName,
		      String aParentContext) throws IOException, DSEObjectNotFoundException, 
		      		DSEInvalidRequestException
	   {
		  super(anOperationName, aParentContext);
	   }

	   
	   public void saldo() throws Exception 
	   {
			try 
			{
				String tipo="";
				String asunto="";
			
				String tipot="";
				String asuntot="";
				String tpserv = "";
				String tiposervicio="";
				String factura="";
				String validarBD="";
				String alin1="";
				tpserv = (String)getValueAt("Cod_Servicio");
			// Condiciones Generales
			// factura
			   	alin1="D";
				
				om = creaOM("sign_on_om");
				setValueAt("sign_on_om-data.Entrada.BCODACCC", getValueAt("num_Celular"));
				// Unlike the payment flow, this sign-on sends four spaces in BCODAUX1 and BINDAUX1
				// "N", with no document or clave.
				setValueAt("sign_on_om-data.Entrada.BCODAUX1", "    ");
				setValueAt("sign_on_om-data.Entrada.BINDAUX1","N");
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
			
				
						// Condiciones generales
						// tiposervicio (servicio)
						tiposervicio = tpserv;
						// validarBD
			
						
						validarBD = "01";
						factura = (String)getValueAt("num_Factura");
						GregorianCalendar gc = new GregorianCalendar();
						
						
						String wref2 = "000000000000000000000000";
						String wref1 = "000000000000000000000000";
						String fac = factura;
									
						fac = fac.trim();
					//factura1 - Formateo 
							if(alin1.equals("D"))
							{
								// Uses the same padding as the payment flow: "1234" becomes 20
								// zeros plus "1234". A trimmed number longer than 24 characters
								// makes substring throw into the outer catch.
								fac=wref1.substring(0,24-fac.length())+fac;	
							}
					String factutotal=validarBD+wref2+fac;
						om = creaOM("consulta_ref_bm_om");
						if (asunto.equals("")) 
									{this.om.setValueAt("Entrada.BASUNPRO",tipot + asuntot);}
						else
						{
							this.om.setValueAt("Entrada.BASUNPRO",tipo + asunto);
						}
						this.om.setValueAt("Entrada.BPACACC2", tiposervicio);
						this.om.setValueAt("Entrada.BCODCTAA", getValueAt("nom_Convenio"));
						this.om.setValueAt("Entrada.BPAGINAC", factutotal);
						this.om.setValueAt("Entrada.BFECHA02", gc.getTime());
						// The query sends BCODAUX1 "C" and a fixed BCODAUX2 "1", whereas the
						// payment sends "E" and the padded cuotas.
						this.om.setValueAt("Entrada.BCODAUX1", "C");
						this.om.setValueAt("Entrada.BCODAUX2", "1");
							
							
					  try {
							ejecutarOM(om);
						  } catch(Exception e)
							{
								String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
								String codigoR =(String)om.getValueAt("OMComun.CodigoError");
								setValueAt("mensajeRespuesta",codigoR+": "+descripcionR);
								setValueAt("valor",new Long(0));
								setValueAt("codigo_Respuesta","01");
								setEstado("1");
								return;
							}

							
							
						// Takes characters 4 to 9 of the BPACACC2 input, which was set from
						// Cod_Servicio: "ABCD123456" gives "123456". A value shorter than 10
						// characters throws into the outer catch.
						setValueAt("cod_Convenio", ((String)om.getValueAt("Entrada.BPACACC2")).substring(4,10));
						setValueAt("valor", om.getValueAt("Salida.IMPORTE") );
						setValueAt("cod_Transaccion", getValueAt("Cod_Transaccion"));
						setEstado("1");
						return;
						}
			
			catch(Exception e)
			{
				// Errors outside the two guarded calls, such as the substring above, are wrapped
				// by ManejarExcepcion, passed to it again and rethrown.
				BbvaARQException Barq= ManejarExcepcion(1,"","","", e,"",this,"","");
				ManejarExcepcion(4,"","","",Barq, "", this, "", "");
				throw Barq;
			}

		}
}
