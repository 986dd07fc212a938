/*
 * Models an Alteryx workflow node that runs the Tableau workbook macro as a writer transformation
 * in the MIR model, with one input data set. init must run first: it stores the model and
 * connections and names the input data set. readDataFromDomElement then names the transformation,
 * captures the configured connection operation and adds the transformation to the model.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRWriterTransformation;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class TableauWorkbook extends AbstractWriter {
    private MIRWriterTransformation transformation = new MIRWriterTransformation();
    private MIRTransformationDataSet inputDataSet = new MIRTransformationDataSet();
    private static final String TOOL_NAME = "TableauWorkbook";
    private static final String INPUT_DATA_SET_NAME = "Input14";
    private static final String TOOL_MACRO = "Tableau Workbook Macro.yxmc";
    /**
     * Keeps its empty default when the node's Configuration has no Value element;
     * getConnectionOperation returns it as is.
     */
    private String cnnOperation = "";

    @Override
    public void init(MIRDiModel model, Element node, ArrayList<Connection> connections) {
        this.connections = connections;
        name = TOOL_NAME;
        this.model = model;
        // The input data set always gets the fixed name Input14, whatever the node's configuration
        // holds.
        inputDataSet.setName(INPUT_DATA_SET_NAME);
        super.init(model, node, connections);
    }

    @Override
    public void readDataFromDomElement() {
        super.readDataFromDomElement();
        transformation.setConnectionName(getUniqName());
        // read connection configuration
        Element config = (Element) node.getElementsByTagName("Configuration").item(0);
        // Only the first Value under the first Configuration element is read; any later Value
        // elements are ignored.
        Element val = (Element) config.getElementsByTagName("Value").item(0);
        if (val != null) {
            cnnOperation = val.getTextContent();
        }
        transformation.addInputTransformationDataSet(inputDataSet);

        // Relies on the model stored by init, so init has to be called before this method.
        model.addTransformation(transformation);
    }

    @Override
    public MIRWriterTransformation getMIRTransformationRepresentation() {
        return transformation;
    }

    @Override
    protected String getConnectionOperation() {
        return cnnOperation;
    }

    @Override
    protected boolean isFlatFile() {
        return true;
    }

    /**
     * Identifies a node by comparing it against the macro file it references, through
     * CompareByMacro.
     */
    public static boolean isToolElement(Element item) {
        return CompareByMacro(item, TOOL_MACRO);
    }
}
