/*
 * Charges a payment to a customer's own product after three backend steps that run in order. A
 * validation OM confirms the product belongs to the padded, type-prefixed document. A sign-on OM
 * then checks phone, document and key. Last, the charge OM whose name arrives in nombre_de_om is
 * executed. Each failure or refusal answers with codigo_Respuesta "01", zero valor and
 * num_Autorizacion, and estado "1". Success returns the charge reference as num_Autorizacion
 * together with the amount. Unexpected exceptions become a BbvaARQException that is logged and
 * rethrown.
 */
package com.meltenix.bm.cargopsp;

import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPCargoCtaPsp extends OpGestion {

    /**
     * Constructor for OPCargoCtaPsp.
     */
    public OPCargoCtaPsp() {
        super();
    }

    /**
     * Constructor for OPCargoCtaPsp.
     *
     * @param anOperationName
     * @exception java.io.IOException
     */
    public OPCargoCtaPsp(final String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor for OPCargoCtaPsp.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPCargoCtaPsp(final String anOperationName, final Context aParentContext) throws IOException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor for OPCargoCtaPsp.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEObjectNotFoundException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPCargoCtaPsp(final String anOperationName, final String aParentContext) throws IOException,
            DSEObjectNotFoundException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * The om field is reassigned at each step, so each catch reads error details from the OM that
     * just failed.
     */
    public void cargo() throws Exception {
        try {
            String numeroId2 = "";
            String numeroId = "";
            String tip = "";
            numeroId2 = "000000000000000";

            tip = "T";

            numeroId = (String) getValueAt("Num_Documento");
            int numId = numeroId.length();

            numId = 15 - numId;

            // Uses the same 15-character zero padding as the sign-on step: document "12345"
            // becomes "000000000012345". The next line prefixes the document type, so type "CC"
            // gives "CC000000000012345". A document longer than 15 characters makes numId
            // negative, and substring throws into the outer catch.
            numeroId2 = numeroId2.substring(0, numId) + numeroId;
            numeroId2 = (String) getValueAt("Tipo_Documento") + numeroId2;

            String producto = (String) getValueAt("Num_Cuenta");

            // A product shorter than 15 characters is flagged "C" and reformatted with
            // FormateoCuenta.obtenerCuenta20. Any other length keeps the flag "T" and is sent
            // unchanged.
            if (producto.length() < 15) {
                tip = "C";
                final FormateoCuenta fc = new FormateoCuenta();
                producto = fc.obtenerCuenta20(producto);
            }
            // ejecuta om de validacion del asunto
            om = creaOM("valida_asunto_bm_om");
            setValueAt("valida_asunto_bm_om-data.Entrada.BCODACCC", producto);
            setValueAt("valida_asunto_bm_om-data.Entrada.BCODAUX1", tip);
            setValueAt("valida_asunto_bm_om-data.Entrada.BPALACCE", numeroId2);

            String descripcionR = "";
            String codigoR = "";
            try {
                ejecutarOM(om);
            } catch (final Exception e) {

                // Any failure of the validation OM is answered as "Asunto no Propio" without
                // reading the OM's error fields.
                setValueAt("mensajeRespuesta", "Asunto no Propio");
                setValueAt("codigo_Respuesta", "01");
                setValueAt("valor", new Long(0));
                setValueAt("num_Autorizacion", new Long(0));
                setEstado("1");
                return;
            }
            // Only the exact code "CNA0000" continues. Because equals is called on the constant, a
            // null result counts as a refusal instead of throwing.
            if ("CNA0000".equals(getValueAt("valida_asunto_bm_om-data.Salida.VALIDACION"))) {
                // The document is padded again without the type prefix, because the sign-on OM
                // takes type and number in separate fields.
                numeroId2 = "000000000000000";
                numeroId = (String) getValueAt("Num_Documento");

                numId = numeroId.length();

                numId = 15 - numId;

                numeroId2 = numeroId2.substring(0, numId) + numeroId;
                String tipo = (String) getValueAt("Tipo_Documento");

                // ejecuta om
                om = creaOM("sign_on_om");
                setValueAt("sign_on_om-data.Entrada.BCODACCC", getValueAt("Num_Celular"));
                setValueAt("sign_on_om-data.Entrada.BPAGINAC", numeroId2);
                setValueAt("sign_on_om-data.Entrada.BINDAUX1", tipo);
                setValueAt("sign_on_om-data.Entrada.BINDAUX2", "S");
                setValueAt("sign_on_om-data.Entrada.BCODAUX1", getValueAt("Clave_Banca"));

                try {
                    ejecutarOM(om);
                } catch (final Exception e) {
                    descripcionR = (String) om.getValueAt("OMComun.DescripcionError");
                    codigoR = (String) om.getValueAt("OMComun.CodigoError");

                    setValueAt("mensajeRespuesta", codigoR + ": " + descripcionR);
                    setValueAt("codigo_Respuesta", "01");
                    setValueAt("valor", new Long(0));
                    setValueAt("num_Autorizacion", new Long(0));
                    setEstado("1");
                    return;
                }

                // Only "Y" leads to the charge, and other values are answered as PIN ERRADO. A
                // null result throws into the outer catch.
                if (getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y")) {

                    // obtiene el importe del pago
                    final Object importe = getValueAt("valor");

                    // el tipo de asunto se toma de la cuenta

                    final String cuenta = (String) getValueAt("Num_Cuenta");
                    // The product type comes from the raw Num_Cuenta, not the reformatted
                    // producto. For a 20-character account it is characters 10 and 11; otherwise
                    // it is everything from index 9 on, so an 11-character value gives its last
                    // two characters. "01" maps to CC, "02" to AH, and anything else to CE. A
                    // value shorter than 9 characters makes substring throw.
                    tipo = cuenta.length() == 20 ? cuenta.substring(10, 12) : cuenta.substring(9);
                    if (tipo.equals("01")) {
                        tipo = "CC";
                    } else {
                        if (tipo.equals("02")) {
                            tipo = "AH";
                        } else {
                            tipo = "CE";
                        }
                    }

                    // The charge OM's name is taken from the context, and the same name is used
                    // below to locate its output.
                    final String nombre_de_om = (String) getValueAt("nombre_de_om");
                    // el nombre de la om de cargo llega en el contexto

                    om = creaOM(nombre_de_om);

                    om.setValueAt("Entrada.BCODACCC", getValueAt("Num_Celular"));
                    om.setValueAt("Entrada.BASUNPRO",
                            tipo + producto);
                    om.setValueAt("Entrada.BIMPORTE", importe);
                    om.setValueAt("Entrada.BCODCTAA", "COP");
                    om.setValueAt("Entrada.BCODAUX1", getValueAt("Cod_Transaccion"));
                    // BPAGINAC carries the transaction code followed directly by the transaction
                    // number, with no separator.
                    final String datos_log =
                            (String) getValueAt("Cod_Transaccion") + (String) getValueAt("num_Transaccion");

                    om.setValueAt("Entrada.BPAGINAC", datos_log);
                    om.setValueAt("Entrada.BASUNASO", getValueAt("Num_CelularARecargar"));
                    om.setValueAt("Entrada.BCODAUX2", getValueAt("Num_Factura"));

                    try {
                        ejecutarOM(om);
                    } catch (final Exception e) {
                        descripcionR = (String) om.getValueAt("OMComun.DescripcionError");
                        codigoR = (String) om.getValueAt("OMComun.CodigoError");

                        setValueAt("mensajeRespuesta",
                                codigoR + ": " + descripcionR);
                        setValueAt("codigo_Respuesta", "01");
                        setValueAt("valor", new Long(0));
                        setValueAt("num_Autorizacion", new Long(0));
                        setEstado("1");
                        return;
                    }
                    // REFCARGO is read through the operation context under the OM name plus
                    // "-data", the same addressing used for the validation and sign-on inputs.
                    final Object numAutorizacion =
                            getValueAt(nombre_de_om + "-data.Salida.REFCARGO");

                    setValueAt("num_Autorizacion", numAutorizacion);
                    setValueAt("num_Factura", getValueAt("Num_Factura"));
                    setValueAt("mensajeRespuesta", "Su pago Fue Exitoso");
                    // valor is written back with the amount read before the charge, so on success
                    // the caller sees that amount instead of zero.
                    setValueAt("valor", importe);
                    setEstado("1");
                    return;
                } else {
                    setValueAt("mensajeRespuesta", "PIN ERRADO");
                    setValueAt("codigo_Respuesta", "01");
                    setEstado("1");
                    setValueAt("valor", new Long(0));
                    setValueAt("num_Autorizacion", new Long(0));
                }
                return;
            } else {
                setValueAt("mensajeRespuesta", "Asunto no Propio");
                setValueAt("codigo_Respuesta", "01");
                setValueAt("valor", new Long(0));
                setValueAt("num_Autorizacion", new Long(0));
                setEstado("1");
                return;
            }
        } catch (final Exception e) {
            // Log type 1 converts the exception into a BbvaARQException, which is logged with type
            // 4 and rethrown.
            final BbvaARQException Barq = ManejarExcepcion(
                    1, // TIPO LOG 1
                    "", // CODIGO OPERACION (SOLO SI ES REQUERIDO)
                    "", // CANAL (SOLO SI ES REQUERIDO)
                    "", // CONTIZACION (SOLO SI ES REQUERIDO)
                    e, // EXCEPCION A MANEJAR
                    "", // JSP
                    this, // OPERACION
                    "", // NOMBRE DEL PROYECTO
                    "" // ID TRANSACCION
            );
            ManejarExcepcion(
                    4, // TIPO LOG 4
                    "", // CODIGO OPERACION (SOLO SI ES REQUERIDO)
                    "", // CANAL (SOLO SI ES REQUERIDO)
                    "", // CONTIZACION (SOLO SI ES REQUERIDO)
                    Barq, // EXCEPCION A MANEJAR
                    "", // JSP
                    this, // OPERACION
                    "", // NOMBRE DEL PROYECTO
                    "" // ID TRANSACCION
            );
            throw Barq;
        }
    }
}
