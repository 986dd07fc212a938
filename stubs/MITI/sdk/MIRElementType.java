// Stand-in for the host's metadata model library (not available): the element type codes of the model classes.
// A class without its own code answers the code of its nearest ancestor that has one.
package MITI.sdk;

import java.util.HashMap;
import java.util.Map;

public class MIRElementType {
	private static final Map<String, Short> CODES = new HashMap<String, Short>();
	private static final Map<Short, String> NAMES = new HashMap<Short, String>();

	private static void code(int code, String className) {
		CODES.put(className, (short) code);
		NAMES.put((short) code, className.substring(3));
	}

	static {
		// codes the bridge code compares with
		code(13, "MIRClass");
		code(14, "MIRAttribute");
		code(25, "MIRSQLViewEntity");
		code(84, "MIRCondition");
		code(105, "MIRDataAttribute");
		code(122, "MIRReportDataSet");
		code(123, "MIRReportField");
		code(133, "MIRReportText");
		code(149, "MIRPromptAnswer");
		code(157, "MIRFolder");
		code(159, "MIRContent");
		// SDK-CORE classes:
		// 2: the Hive ModelProcessor fetches the store model's property types for element type 2.
		// MIRStoreContent and MIRDiDesignContent answer 159 (MIRContent) and have no code of their own.
		code(2, "MIRStoreModel");
		code(201, "MIRModel");
		code(202, "MIRDiModel");
		code(203, "MIRDirectoryStructureModel");
		code(204, "MIRNamespaceElement");
		code(205, "MIRClassifier");
		code(206, "MIRFeature");
		code(207, "MIRStructuralFeature");
		code(208, "MIRDataSet");
		code(209, "MIRSQLViewAttribute");
		code(210, "MIRPackage");
		code(211, "MIRDataPackage");
		code(212, "MIRDatabaseSchema");
		code(213, "MIRDesignPackage");
		code(214, "MIRConnectionPackage");
		code(215, "MIRConnectionClassifier");
		code(216, "MIRConnectionFeature");
		code(217, "MIRStoreConnection");
		code(218, "MIRFolderContent");
		code(219, "MIRType");
		code(220, "MIRBaseType");
		code(221, "MIRDerivedType");
		code(222, "MIRIndex");
		code(223, "MIRIndexMember");
		code(224, "MIRKey");
		code(225, "MIRMetadataOrigin");
		code(226, "MIRPropertyType");
		code(227, "MIRPropertyValue");
		// end of SDK-CORE classes
		// SDK-DI-REPORT classes:
		// MIRCognosRnReportStudioImport compares with 121/124/127-130: a text under a 121 becomes the chart title; the
		// "Report Reference" property type is fetched for 124, the class of any report item; query items are
		// skipped directly under a 127 (page); 128/129/130 keep the positions 1/2/0 given to page body/footer/header.
		code(121, "MIRReportChart");
		code(124, "MIRReportItem");
		code(127, "MIRReportPage");
		code(128, "MIRReportPageBody");
		code(129, "MIRReportPageFooter");
		code(130, "MIRReportPageHeader");
		code(120, "MIRReportAxis");
		code(125, "MIRReportMatrix");
		code(131, "MIRReportRectangle");
		code(132, "MIRReportTable");
		code(700, "MIRReport");
		code(701, "MIRPrompt");
		code(702, "MIRFilter");
		code(703, "MIRReportAttribute");
		code(704, "MIRTransformation");
		code(705, "MIRReaderTransformation");
		code(706, "MIRWriterTransformation");
		code(707, "MIRGenericTransformation");
		code(708, "MIRExpressionTransformation");
		code(709, "MIRTransformationDataSet");
		code(710, "MIRTransformationDataAttribute");
		code(711, "MIRClassifierMap");
		code(712, "MIRFeatureMap");
		code(713, "MIRDelimitedFileDescriptor");
		code(714, "MIRFixedWidthFileDescriptor");
		code(715, "MIRFlatTextFile");
		// end of SDK-DI-REPORT classes
	}

	/** The code of the class itself when it is a model class of MITI.sdk with a code; null otherwise. */
	private static Short ownCode(Class<?> c) {
		Short code = CODES.get(c.getSimpleName());
		return code != null && c.getPackage() != null && c.getPackage().getName().equals("MITI.sdk") ? code : null;
	}

	static short typeOf(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) {
			Short code = ownCode(c);
			if (code != null)
				return code;
		}
		return 0;
	}

	static boolean isInstanceOf(Class<?> c, short type) {
		for (; c != null; c = c.getSuperclass()) {
			Short code = ownCode(c);
			if (code != null && code == type)
				return true;
		}
		return false;
	}

	/** The model class name of a code, e.g. "Class" for 13; "" when unknown. */
	public static String getName(short code) {
		String name = NAMES.get(code);
		return name == null ? "" : name;
	}
}
