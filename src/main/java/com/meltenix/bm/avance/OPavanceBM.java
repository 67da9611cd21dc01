package com.meltenix.bm.avance;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPavanceBM extends OpGestion {

    /**
     * Constructor for OPavanceBM.
     */
    public OPavanceBM() {
        super();
    }

    /**
     * Constructor for OPavanceBM.
     *
     * @param anOperationName
     * @exception java.io.IOException
     */
    public OPavanceBM(final String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor for OPavanceBM.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPavanceBM(final String anOperationName, final Context aParentContext) throws IOException,
            DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor for OPavanceBM.
     *
     * @param anOperationName
     * @param aParentContext
     * @exception java.io.IOException
     * @exception com.ibm.dse.base.DSEObjectNotFoundException
     * @exception com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPavanceBM(final String anOperationName, final String aParentContext) throws IOException,
            DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Metodo avance
     * @throws java.lang.Exception
     */
    public void avance() throws Exception {
        try {
            // ejecuta om valida transaccion
            om = creaOM("validacion_om");
            setValueAt("validacion_om-data.Entrada.BCODACCC", getValueAt("Num_Celular"));
            setValueAt("validacion_om-data.Entrada.BCODAUX1", getValueAt("Clave_Banca"));

            try {
                ejecutarOM(om);
            } catch (final Exception e) {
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

            if (getValueAt("validacion_om-data.Salida.RESPUESTA").equals("0")) {
                final String cuenta = (String) getValueAt("Cuenta_Destino");
                String tipo = cuenta.substring(10, 12);
                if ("01".equals(tipo)) {
                    tipo = "CC";
                } else {
                    tipo = "AH";
                }

                // prepara la om de retorno del avance
                om = creaOM("retorno_avancetarje_om");
                om.setValueAt("Entrada.BASUNPRO", "TC" + getValueAt("Num_TarjetaAPagar"));
                om.setValueAt("Entrada.BIMPORTE", getValueAt("Valor"));
                om.setValueAt("Entrada.BASUNASO", tipo + cuenta);
                om.setValueAt("Entrada.BCODCTAA", "COP");
                om.setValueAt("Entrada.BCODAUX1", "A");

                // ejecuta la om de retorno del avance
                try {
                    ejecutarOM(om);
                } catch (final Exception e) {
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
                setValueAt("num_Autorizacion", om.getValueAt("Salida.NUMAUTOR"));
                setEstado("1");
                // si clave errada mensaje al celular de la misma

            } else {
                setValueAt("mensajeRespuesta", "PIN ERRADO");
            }

            return;
        } catch (final Exception e) {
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
