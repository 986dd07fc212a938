package MITI.bridges.alteryx.metadata.processing;

import MITI.bridges.alteryx.tools.AbstractTool;
import MITI.bridges.alteryx.tools.AppendFields;
import MITI.bridges.alteryx.tools.DbFileInput;
import MITI.bridges.alteryx.tools.DbFileOutput;
import MITI.bridges.alteryx.tools.Formula;
import MITI.bridges.alteryx.tools.Generic;
import MITI.bridges.alteryx.tools.Join;
import MITI.bridges.alteryx.tools.JoinMultiple;
import MITI.bridges.alteryx.tools.LockInInput;
import MITI.bridges.alteryx.tools.LockInOutput;
import MITI.bridges.alteryx.tools.LockInSelect;
import MITI.bridges.alteryx.tools.Select;
import MITI.bridges.alteryx.tools.TableauServerPublish;
import MITI.bridges.alteryx.tools.TableauWorkbook;

import org.w3c.dom.Element;

/**
 * Picks the tool class for a Node element; the first check that matches wins, so the order of the
 * checks is significant.
 */
public class ToolFactory 
{	
	/**
	 * Lazily created singleton without synchronization; two threads calling getInstance at once
	 * may each create an instance, which is harmless here because the factory has no state.
	 */
	static ToolFactory instance = null;
	
	private ToolFactory()
	{
		//
		//	No code
		//
	}
	
	public static ToolFactory getInstance() 
	{
		if(instance == null) instance = new ToolFactory();
		return instance;
	}
	
	/**
	 * Never returns null: a node that no specific tool recognises becomes a Generic tool, so
	 * unknown plugins still take part in the graph.
	 */
	public AbstractTool getToolByNode(Element node)
	{
		if(DbFileInput.isToolElement(node)) 	return  new DbFileInput();
		if(DbFileOutput.isToolElement(node)) 	return  new DbFileOutput();
		// The lock-in and plain variants are checked separately; if one check could also match the
		// other's element, moving these lines would change which class is built.
		if(LockInOutput.isToolElement(node)) 	return  new LockInOutput();			
		if(LockInInput.isToolElement(node)) 	return  new LockInInput();
		if(TableauWorkbook.isToolElement(node)) return  new TableauWorkbook();		
		if(Select.isToolElement(node)) 			return  new Select();
		if(LockInSelect.isToolElement(node)) 	return  new LockInSelect();
		if(TableauServerPublish.isToolElement(node)) 	return  new TableauServerPublish();
		if(Formula.isToolElement(node)) 		return  new Formula();		
		if(Join.isToolElement(node)) 			return  new Join();
		if(JoinMultiple.isToolElement(node)) 	return  new JoinMultiple();
		if(AppendFields.isToolElement(node)) 		
		{
			//
			//	Append Fields – combines all of the columns coming from each record in one stream with every record in 
			//	the other data stream; analogous to a Cartesian product in SQL
			//
			return new AppendFields();
		}
		
		return  new Generic();
		
		//***********************************
		//***********  NOT A TOOL ***********
		//***********************************
		//
		//		<Node ToolID="75">****
		//      <GuiSettings Plugin="AlteryxGuiToolkit.ToolContainer.ToolContainer">****
		//      </GuiSettings>****
		//		</Node>
		//
		//		<TextBox Justification="1" FontSize="8" FontBold="1" FontColor="#ff0303ff" Caption="temp1" Width="33" Height="20">
		//			<DisplayMode>Alias</DisplayMode>
		//			<Position x="66" y="204" />
		//		</TextBox>
		//		
		//
		//********************************************************************************************************************************************
		//
		//					SAMPLE TOOL NODE		
		//
		// <Node ToolID="6">
		//       <GuiSettings Plugin="AlteryxBasePluginsGui.DbFileOutput.DbFileOutput">
		//           <Position x="110" y="98" />
		//       </GuiSettings>
		//       <Properties>
		//           <Configuration>
		//               <File FileFormat="22" MaxRecords="10000" Delimeter="," CodePage="28591" StartRow="0" CreateInDb="False" OutputOption="Overwrite">D:\TEMP\TEMP.hyper</File>
		//               <FormatSpecificOptions />
		//               <Field_Actions />
		//           </Configuration>
		//           <Annotation DisplayMode="0">
		//               <Name />
		//               <DefaultAnnotationText>Tableau Extract (Static File)
		//write into to D:\TEMP\TEMP.hyper</DefaultAnnotationText>
		//               <Left value="false" />
		//           </Annotation>
		//       </Properties>
		//       <EngineSettings Macro="Extracts.yxwm" />
		//   </Node>
	}
}
