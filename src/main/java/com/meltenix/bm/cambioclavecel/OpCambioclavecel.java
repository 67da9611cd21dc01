/*
 * Changes a caller's mobile-channel key in two backend steps that must run in order. First a
 * sign-on OM checks the phone number, padded document, document type and current key. Only when it
 * answers "Y" does a second OM record the new key. Every normal return sets estado to "1" and
 * writes mensajeRespuesta, except when the key-change OM fails: that failure is logged and the
 * method returns without changing those fields. Unexpected exceptions are converted to a
 * BbvaARQException, logged and rethrown.
 */
package com.meltenix.bm.cambioclavecel;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OpCambioclavecel extends OpGestion {

    /**
     * Constructor for OpCambioclavecel.
     */
    public OpCambioclavecel() {
        super();
    }

    /**
     * Constructor for OpCambioclavecel.
     *
     * @param anOperationName
     * @exception java.io.IOException
     */
    public OpCambioclavecel(final String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor for OpCambioclavecel.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OpCambioclavecel(final String anOperationName, final Context aParentContext) throws IOException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor for OpCambioclavecel.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEObjectNotFoundException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OpCambioclavecel(final String anOperationName, final String aParentContext) throws IOException,
            DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Reads Clave_Banca, Clave_Nueva, Num_Documento, Tipo_Documento and Num_Celular from the
     * context. On the paths that answer, codigo_Respuesta is "00" only on success and "01"
     * otherwise, and valor and num_Autorizacion are set to zero.
     */
    public void cambio() throws Exception {
        try {
            String clave_actual = "";
            String clave_nueva = "";
            String numeroId2 = "";
            String numeroId = "";
            String tipo = "";

            clave_actual = (String) getValueAt("Clave_Banca");
            clave_nueva = (String) getValueAt("Clave_Nueva");

            // An unchanged key is rejected before any backend call. A null Clave_Banca throws here
            // and ends in the outer catch.
            if (clave_actual.equals(clave_nueva)) {
                setValueAt("mensajeRespuesta",
                        "CLAVE ACTUAL NO DEBE SER IGUAL A NUEVA CLAVE");
                setValueAt("codigo_Respuesta", "01");
                setValueAt("valor", new Long(0));
                setValueAt("num_Autorizacion", new Long(0));
                setEstado("1");
                return;
            }
            numeroId2 = "000000000000000";
            numeroId = (String) getValueAt("Num_Documento");

            int numId = numeroId.length();

            // Left-pads the document with zeros to 15 characters: "12345" gives numId 10 and
            // "000000000012345". A document longer than 15 characters makes numId negative, so
            // substring throws and the outer catch handles it.
            numId = 15 - numId;

            numeroId2 = numeroId2.substring(0, numId) + numeroId;
            tipo = (String) getValueAt("Tipo_Documento");

            // ejecuta om
            om = creaOM("sign_on_om");
            // Sign-on inputs are written through the operation context under the OM name plus
            // "-data", while the second OM below is filled directly on its own object.
            setValueAt("sign_on_om-data.Entrada.BCODACCC",
                    getValueAt("Num_Celular"));
            setValueAt("sign_on_om-data.Entrada.BPAGINAC", numeroId2);
            setValueAt("sign_on_om-data.Entrada.BINDAUX1", tipo);
            setValueAt("sign_on_om-data.Entrada.BINDAUX2", "S");
            setValueAt("sign_on_om-data.Entrada.BCODAUX1",
                    getValueAt("Clave_Banca"));
            String descripcionR = "";
            String codigoR = "";
            try {
                ejecutarOM(om);
            } catch (final Exception e) {

                // The error code and description are read from the same OM instance that just
                // failed and are returned to the caller as "code: description".
                descripcionR = (String) om
                        .getValueAt("OMComun.DescripcionError");
                codigoR = (String) om.getValueAt("OMComun.CodigoError");
                setValueAt("mensajeRespuesta", codigoR + ": " + descripcionR);
                setValueAt("codigo_Respuesta", "01");
                setEstado("1");
                setValueAt("valor", new Long(0));
                setValueAt("num_Autorizacion", new Long(0));
                return;
            }

            // Only "Y" moves on to the key change, and any other value is answered as PIN ERRADO.
            // A null result throws into the outer catch.
            if (getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y")) {
                om = creaOM("cambio_clave_cel_om");

                om.setValueAt("Entrada.BINDAUX1", "C");

                om.setValueAt("Entrada.BINDAUX2", "M");

                om.setValueAt("Entrada.BPAGINAC", numeroId2);
                om.setValueAt("Entrada.BASUNASO", tipo);

                // The new key goes in BCODAUX1, the same field that carried the current key in the
                // sign-on OM.
                om.setValueAt("Entrada.BCODAUX1", getValueAt("Clave_Nueva"));
                try {
                    ejecutarOM(om);
                } catch (final Exception e) {
                    // A failure here is logged with log type 3, and the method returns without
                    // writing a response or estado.
                    ManejarExcepcion(
                            3, // TIPO LOG 3
                            "", // CODIGO OPERACION (SOLO SI ES REQUERIDO)
                            "", // CANAL (SOLO SI ES REQUERIDO)
                            "", // CONTIZACION (SOLO SI ES REQUERIDO)
                            e, // EXCEPCION A MANEJAR
                            "", // JSP
                            this, // OPERACION
                            "", // NOMBRE DEL PROYECTO
                            "" // ID TRANSACCION
                    );
                    return;
                }

                setEstado("1");

                setValueAt("valor", new Long(0));
                setValueAt("num_Autorizacion", new Long(0));
                setValueAt("codigo_Respuesta", "00");
                setValueAt("mensajeRespuesta", "CLAVE CAMBIADA CON EXITO");

            } else {
                setValueAt("mensajeRespuesta", "PIN ERRADO");
                setValueAt("codigo_Respuesta", "01");
                setValueAt("valor", new Long(0));
                setValueAt("num_Autorizacion", new Long(0));
                setEstado("1");
            }
            return;
        } catch (final Exception e) {
            // Log type 1 converts the exception into a BbvaARQException, which is then logged with
            // type 4 and rethrown to the caller.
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
