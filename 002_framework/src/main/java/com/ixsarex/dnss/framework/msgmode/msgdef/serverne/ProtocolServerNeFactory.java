/*
 * Builds a ProtocolServerNe from one or more XML definition files. Each file is parsed to its root
 * element, and the roots are processed in the given order against the same ProtocolServerNe. A
 * root may hold only fieldDef and msg elements: fieldDef children register reusable tag and param
 * definitions in fieldsByName, and msg children produce msgToNe and msgFromNe definitions keyed by
 * name. References are looked up at the moment an element is read, so a referenced field must be
 * defined earlier in the same file or in an earlier file. Any unexpected element or failed lookup
 * aborts with an Exception, and the partly filled object is not returned.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProtocolServerNeFactory {
	
	/**
	 * Element and attribute names recognized in the definition XML; every comparison below is an
	 * exact, case-sensitive match on the node name.
	 */
	private static final String ELM_FIELD_DEF = "fieldDef";
	
	private static final String ELM_MSG = "msg";
	
	private static final String ELM_REQUEST = "msgToNe";
	
	private static final String ELM_RESPONSE = "msgFromNe";
	
	private static final String ELM_PARAM = "param";
	
	private static final String ELM_TAG = "tag";
	
	private static final String ELM_PROPERTY = "property";
		
	private static final String ATTR_NAME = "name";
	
	private static final String ATTR_REF = "ref";
	
	private static final String ATTR_ID = "id";
	
	private static final String ATTR_TYPE = "type";
	
	private static final String ATTR_LENGTH = "length";
	
	private static final String ATTR_VALUE = "value";

	private static final String ATTR_VALUE_REF = "valueRef";
	
	private static final String ATTR_ITERATE_TIMES_REF = "iterateTimesRef";
	
	private static final String ATTR_TAG_INDEX = "index";
		
	/**
	 * All files are parsed before any definition is processed, so a malformed later file fails
	 * before anything is registered; an empty array yields an empty ProtocolServerNe.
	 */
	public static ProtocolServerNe create(String[] filenames) throws Exception {
		ProtocolServerNe protocolServerNe = new ProtocolServerNe();
		init(protocolServerNe,getRoots(filenames));
		return protocolServerNe;
	}
	
	public static ProtocolServerNe create(String filename) throws Exception {
		ProtocolServerNe protocolServerNe = new ProtocolServerNe();
		init(protocolServerNe,getRoot(filename));
		return protocolServerNe;
	}
	
	/**
	 * The two entity features are set on the factory before newDocumentBuilder is called, because
	 * the builder takes its settings from the factory when it is created.
	 */
	private static Element getRoot(String filename) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new File(filename));
		return doc.getDocumentElement();
	}
	
	/**
	 * Returns the root elements in the same order as fileNames; a parse failure on any file
	 * propagates and no array is returned.
	 */
	public static Element[] getRoots(String[] fileNames) throws Exception{
		Element[] roots = new Element[fileNames.length];
		for(int i = 0;i < fileNames.length;i++){
			roots[i] = getRoot(fileNames[i]);
		}
		return roots;
	}

	/**
	 * Order matters: a later root can reference fields registered by an earlier one, but not the
	 * other way round.
	 */
	private static void init(ProtocolServerNe protocolServerNe,Element[] roots) throws Exception {
		for(int i = 0;i < roots.length;i++){
			init(protocolServerNe,roots[i]);
		}
	}
	
	private static void init(ProtocolServerNe protocolServerNe,Element root) throws Exception {
		for (Node node = root.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			// Text, comment and whitespace nodes between elements are skipped; only element
			// children are dispatched.
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elm = (Element) node;
			String elmName = elm.getNodeName();
			if (ELM_FIELD_DEF.equals(elmName)) {
				processElmFieldDef(protocolServerNe,elm);
			}else if(ELM_MSG.equals(elmName)){
				processElmMsg(protocolServerNe,elm);
			}else{
				// Any root child other than fieldDef or msg is rejected rather than ignored.
				throw new Exception("Unknown element:"+elmName);
			}
		}
	}

	private static void processElmFieldDef(ProtocolServerNe protocolServerNe,Element elmTags)
			throws Exception {
		for (Node node = elmTags.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elm = (Element) node;
			String elmName = elm.getNodeName();
			if(ELM_TAG.equals(elmName)){
				Field tag = processElmTag(protocolServerNe,elm);
				// The tag is registered only after it is fully built, so a definition cannot refer
				// to itself but later ones can refer to it; unlike message definitions, a repeated
				// name is not checked here.
				protocolServerNe.fieldsByName.put(tag.getName(), tag);
			}else if(ELM_PARAM.equals(elmName)){
				Field param = processElmParam(protocolServerNe,elm);
				protocolServerNe.fieldsByName.put(param.getName(), param);
			}else{
				throw new Exception("Unknown element:"+elmName);
			}
		}
	}
	
	/**
	 * getAttribute returns an empty string for a missing attribute, not null, so FieldFactory
	 * receives "" for any omitted id, type or length.
	 */
	private static Field processElmTag(ProtocolServerNe protocolServerNe,Element elmTag) throws Exception{
		String name = elmTag.getAttribute(ATTR_NAME);
		String id = elmTag.getAttribute(ATTR_ID);
		String type = elmTag.getAttribute(ATTR_TYPE);
		String length = elmTag.getAttribute(ATTR_LENGTH);
		Field tag = FieldFactory.create(ELM_TAG,name,id,type,length);
		
		// For tags only TYPE_REASON goes to the reason-map reader; a tag of TYPE_RESULT_REASON
		// takes the sub-tag branch, while params accept both types.
		if(type.equalsIgnoreCase(FieldFactory.TYPE_REASON)){
			tag = processTypeResult(elmTag,tag);
		}else{
			List<Field> subTags = new ArrayList<Field>();
			for (Node node = elmTag.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element elm = (Element) node;
				String elmName = elm.getNodeName();
				// Inside a fieldDef tag the only allowed child is a tag element with a ref
				// attribute; inline sub-definitions are not read here.
				if (!ELM_TAG.equals(elmName)) {
					throw new Exception("Unknown element:"+elmName);
				}
				String ref = elm.getAttribute(ATTR_REF);
				// The lookup returns the registered instance itself, so the same sub-tag object
				// can sit in several parents.
				Field subTag = (Field)protocolServerNe.fieldsByName.get(ref);
				if(subTag == null){
					throw new Exception("Tag not found,tag name="+ref);
				}
				subTags.add(subTag);
			}
			// A tag with at least one child must have been created by FieldFactory as a
			// ComplexField, otherwise this cast throws ClassCastException; with no children the
			// field stays as FieldFactory made it.
			if(subTags.size() > 0){
				ComplexField complexTag = (ComplexField)tag;
				complexTag.setSubFields(subTags.toArray(new Field[0]));
			}
		}
		
		return tag;
	}
	
	private static Field processElmParam(ProtocolServerNe protocolServerNe,Element elmParam) throws Exception{
		String name = elmParam.getAttribute(ATTR_NAME);
		String id = elmParam.getAttribute(ATTR_ID);
		String type = elmParam.getAttribute(ATTR_TYPE);
		String length = elmParam.getAttribute(ATTR_LENGTH);
		Field param = FieldFactory.create(ELM_PARAM,name,id,type,length);
		
		// Same rules as processElmTag, but for param elements, param children and the "Param not
		// found" message.
		if(type.equalsIgnoreCase(FieldFactory.TYPE_REASON) || type.equalsIgnoreCase(FieldFactory.TYPE_RESULT_REASON)){
			param = processTypeResult(elmParam,param);
		}else{
			List<Field> subParams = new ArrayList<Field>();
			for (Node node = elmParam.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element elm = (Element) node;
				String elmName = elm.getNodeName();
				if (!ELM_PARAM.equals(elmName)) {
					throw new Exception("Unknown element:"+elmName);
				}
				String ref = elm.getAttribute(ATTR_REF);
				Field subParam = (Field)protocolServerNe.fieldsByName.get(ref);
				if(subParam == null){
					throw new Exception("Param not found,name="+ref);
				}
				subParams.add(subParam);
			}
			if(subParams.size() > 0){
				ComplexField complexParam = (ComplexField)param;
				complexParam.setSubFields(subParams.toArray(new Field[0]));
			}
		}

		return param;
	}
	
	/**
	 * The msg element's own name is not used as a key; each msgToNe or msgFromNe child is keyed by
	 * its own name attribute.
	 */
	private static void processElmMsg(ProtocolServerNe protocolServerNe,Element elmMsg) throws Exception{
		String msgName = elmMsg.getAttribute(ATTR_NAME);
		for (Node node = elmMsg.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elm = (Element) node;
			String elmName = elm.getNodeName();
			if (ELM_REQUEST.equals(elmName)) {
				MsgToNeDef msgToNeDef = processElmMsgToNE(protocolServerNe,elm);
				// A name must be unique across all files loaded into this ProtocolServerNe, and a
				// repeat throws instead of replacing; requests and responses use separate maps, so
				// one name may appear once in each.
				if(protocolServerNe.msgToNeDefs.containsKey(msgToNeDef.getName())){
					throw new Exception("MsgToNeDef existed,name="+msgToNeDef.getName());
				}
				protocolServerNe.msgToNeDefs.put(msgToNeDef.getName(), msgToNeDef);
			}else if(ELM_RESPONSE.equals(elmName)){
				MsgFromNeDef msgFromNeDef = processElmMsgFromNE(protocolServerNe,elm);
				if(protocolServerNe.msgFromNeDefs.containsKey(msgFromNeDef.getName())){
					throw new Exception("MsgFromNeDef existed,name="+msgFromNeDef.getName());
				}
				protocolServerNe.msgFromNeDefs.put(msgFromNeDef.getName(), msgFromNeDef);
			}else{
				throw new Exception("unknown element:"+elmName);
			}
		}
	}
	
	private static MsgFromNeDef processElmMsgFromNE(ProtocolServerNe protocolServerNe,Element elmMsgFromNe) throws Exception {
		String msgName = elmMsgFromNe.getAttribute(ATTR_NAME);
		// Prefix for the error messages below, so a failure points to the response definition
		// being read.
		String location = "In element named "+msgName;
		// An absent name attribute reads as "" and is rejected.
		if(msgName.length()<1){
			throw new Exception("attribute name missing");
		}
		MsgFromNeDef msgFromNeDef = new MsgFromNeDef();
		msgFromNeDef.setName(msgName);
		List<Field> fields = new LinkedList<Field>();
		List<Property> props = new LinkedList<Property>();
		for (Node node = elmMsgFromNe.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elm = (Element) node;
			String elmName = elm.getNodeName();
			if (ELM_TAG.equals(elmName) || ELM_PARAM.equals(elmName)) {
				// Set once for each tag or param child, so the last such child decides the flag:
				// children param, param, tag leave it true.
				msgFromNeDef.setIsTag(elmName.equals(ELM_TAG));
				Field field = null;
				
				String fieldRef = elm.getAttribute(ATTR_REF);
				String fieldName = elm.getAttribute(ATTR_NAME);
				String fieldId = elm.getAttribute(ATTR_ID);
				String fieldNameType = elm.getAttribute(ATTR_TYPE);
				String fieldLength = elm.getAttribute(ATTR_LENGTH);
				String iterateTimes = elm.getAttribute(ATTR_ITERATE_TIMES_REF);

				// A ref takes the field from the definitions; otherwise the element itself defines
				// the field from its name, id, type and length.
				if(fieldRef.length()>0){
					field = protocolServerNe.getField(fieldRef);
					if(field == null){
						throw new Exception(location+",field not found,name="+fieldRef);
					}
					// A non-empty name attribute renames the field returned by getField; without
					// one, the field keeps its defined name.
					if(fieldName.length()>0){
						field.setName(fieldName);
					}
					if(field.isComplex()){
						((ComplexField)field).setIterateTimesRef(iterateTimes);
					}
				}else{
					field = FieldFactory.create(elmName, fieldName, fieldId, fieldNameType, fieldLength);
					// Inline fields of either reason type get their reasonMap children read, as
					// for fieldDef params.
					if(fieldNameType.equalsIgnoreCase(FieldFactory.TYPE_REASON) || fieldNameType.equalsIgnoreCase(FieldFactory.TYPE_RESULT_REASON)){
						field = processTypeResult(elm,field);
					}
					if(field.isComplex()){
						((ComplexField)field).setIterateTimesRef(iterateTimes);
					}
				}
				
				// 处理子域
				if(field.isComplex()){
					// Child elements are read only for complex fields; children under a simple
					// field are ignored.
					List<Field> subFields = new ArrayList<Field>();
					for (Node subNode = elm.getFirstChild(); subNode != null; subNode = subNode
							.getNextSibling()) {
						if (subNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element subElm = (Element) subNode;
						String subElmName = subElm.getNodeName();					
						if (ELM_PARAM.equals(subElmName)) {
							String subParamRef = subElm.getAttribute(ATTR_REF);
							String subParamName = subElm.getAttribute(ATTR_NAME);
							String subParamID = subElm.getAttribute(ATTR_ID);
							String subParamType = subElm.getAttribute(ATTR_TYPE);
							String subParamLength = subElm.getAttribute(ATTR_LENGTH);
							String subParamValue = subElm.getAttribute(ATTR_VALUE);
							String subIterateTimes = subElm.getAttribute(ATTR_ITERATE_TIMES_REF);
														
							Field subParam = null;
							// When ref is present, name, id, type, length and value on the same
							// element are not applied to the referenced field.
							if(subParamRef.length()>0){
								subParam = protocolServerNe.getField(subParamRef);
								if(subParam == null){
									throw new Exception(location+",Param not found,name="+subParamRef);
								}
							}else{
								if(subParamName.length() > 0){
									subParam = FieldFactory.create(ELM_PARAM,subParamName,subParamID,subParamType,subParamLength);
									// An inline sub-field needs a name, and its value attribute is
									// stored with the reference flag true, the same flag a request
									// uses for valueRef.
									subParam.setValue(new FieldValue(subParamValue,true));
								}else{
									throw new Exception(location+",Bad param");
								}
							}
							if(subParam.isComplex()){
								((ComplexField)subParam).setIterateTimesRef(subIterateTimes);
							}
							subFields.add(subParam);
						}else if(ELM_TAG.equals(subElmName)){
							String subParamRef = subElm.getAttribute(ATTR_REF);
							String subParamName = subElm.getAttribute(ATTR_NAME);
							String subParamID = subElm.getAttribute(ATTR_ID);
							String subParamType = subElm.getAttribute(ATTR_TYPE);
							String subParamLength = subElm.getAttribute(ATTR_LENGTH);
							String subParamValue = subElm.getAttribute(ATTR_VALUE);
							String subIterateTimes = subElm.getAttribute(ATTR_ITERATE_TIMES_REF);
							String index = subElm.getAttribute(ATTR_TAG_INDEX);
														
							Field subParam = null;
							if(subParamRef.length()>0){
								subParam = protocolServerNe.getField(subParamRef);
								if(subParam == null){
									throw new Exception(location+",Tag not found,name="+subParamRef);
								}
								// index="true", in any letter case, marks the tag as an index; the
								// cast requires the referenced field to be a SimpleTag.
								if(index.equalsIgnoreCase("true")){
									((SimpleTag)subParam).setIsIndex(true);
								}
							}else{
								if(subParamName.length() > 0){
									subParam = FieldFactory.create(ELM_TAG,subParamName,subParamID,subParamType,subParamLength);
									subParam.setValue(new FieldValue(subParamValue,true));
									if(index.equalsIgnoreCase("true")){
										((SimpleTag)subParam).setIsIndex(true);
									}
								}else{
									throw new Exception(location+",Bad tag");
								}
							}
							if(subParam.isComplex()){
								((ComplexField)subParam).setIterateTimesRef(subIterateTimes);
							}
							subFields.add(subParam);
						}else{
							throw new Exception(location+",Unknown element:"+subElmName);
						}
					}
					// With no child elements, a referenced complex field keeps whatever sub-fields
					// it already had; only a non-empty list replaces them.
					if(subFields.size() > 0){
						ComplexField complexTag = (ComplexField)field;
						complexTag.setSubFields(subFields.toArray(new Field[0]));					
					}
				}
				fields.add(field);
			}else if(ELM_PROPERTY.equals(elmName)){
				// Properties are kept as name and value pairs in document order; repeated names
				// are all kept.
				String propName = elm.getAttribute(ATTR_NAME);
				String propValue = elm.getAttribute(ATTR_VALUE);
				props.add(new Property(propName,propValue));
			}else{
				throw new Exception(location+",Unknown element:"+elmName);
			}
		}
		
		// Fields and properties keep the order of their elements in the document.
		msgFromNeDef.setFields(fields.toArray(new Field[0]));
		msgFromNeDef.setProps(props.toArray(new Property[0]));
		
		return msgFromNeDef;
	}
	
	/**
	 * Unlike responses, requests accept only references: every top-level and nested param or tag
	 * must carry ref, or "Bad param" or "Bad tag" is thrown.
	 */
	private static MsgToNeDef processElmMsgToNE(ProtocolServerNe protocolServerNe,Element elmMsgToNe) throws Exception{
		String msgName = elmMsgToNe.getAttribute(ATTR_NAME);
		if(msgName.length()<1){
			throw new Exception("attribute name missing");
		}
		MsgToNeDef msgToNeDef = createMsgToNeDef();
		msgToNeDef.setName(msgName);
		List<Field> fields = new LinkedList<Field>();
		List<Property> props = new LinkedList<Property>();
		for (Node node = elmMsgToNe.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elm = (Element) node;
			String elmName = elm.getNodeName();
			if(ELM_PARAM.equals(elmName)){
				Field field = null;
				String ref = elm.getAttribute(ATTR_REF);
				String iterateTimes = elm.getAttribute(ATTR_ITERATE_TIMES_REF);
				// Despite the variable name, this reads the literal value attribute; valueRef is
				// read only when value is absent or empty.
				String valueRef = elm.getAttribute(ATTR_VALUE);
				if(ref.length()>0){
					field = protocolServerNe.getField(ref);
					if(field == null){
						throw new Exception("Field not found,name="+ref);
					}
					if(field.isComplex()){
						((ComplexField)field).setIterateTimesRef(iterateTimes);
					}
				}else{
					throw new Exception("Bad param");
				}
				// A simple field must get a value: value="5" gives FieldValue("5", false); with no
				// value but valueRef="count" it gives FieldValue("count", true); with neither, an
				// Exception is thrown; value wins when both are present.
				if(!field.isComplex()){
					FieldValue value = null;
					if(valueRef.length() > 0){
						value = createFieldValue(valueRef,false);
					}else{
						valueRef = elm.getAttribute(ATTR_VALUE_REF);
						if(valueRef.length() > 0){
							value = createFieldValue(valueRef,true);
						}else{
							throw new Exception("Unknown attribute,name="+valueRef);
						}
					}
					field.setValue(value);
				}else{
					// 处理子域
					List<Field> subFields = new ArrayList<Field>();
					for (Node subNode = elm.getFirstChild(); subNode != null; subNode = subNode
							.getNextSibling()) {
						if (subNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element subElm = (Element) subNode;
						String subElmName = subElm.getNodeName();
						// Under a complex request param only param children are allowed.
						if(!ELM_PARAM.equals(subElmName)){
							throw new Exception("Unknown element:"+subElmName);
						}
						
						// Sub-params in a request must use ref. For a simple sub-param only
						// valueRef is used, stored as a reference, and a value attribute is
						// ignored. Without valueRef the context value under the field's name is used.
						String subParamRef = subElm.getAttribute(ATTR_REF);
						String subIterateTimes = subElm.getAttribute(ATTR_ITERATE_TIMES_REF);
						String subParamValue = subElm.getAttribute(ATTR_VALUE);
						
						Field subParam = null;
						if(subParamRef.length()>0){
							subParam = protocolServerNe.getField(subParamRef);
							if(subParam == null){
								throw new Exception("Param not found,name="+subParamRef);
							}
							
							if(subParam.isComplex()){
								((ComplexField)subParam).setIterateTimesRef(subIterateTimes);
							}else{
								subParamValue = subElm.getAttribute(ATTR_VALUE_REF);
								if(subParamValue.length() > 0){
									subParam.setValue(new FieldValue(subParamValue,true));
								}
							}
						}else{
							throw new Exception("Bad param");
						}
						
						subFields.add(subParam);
					}
					if(subFields.size() > 0){
						ComplexField complexTag = (ComplexField)field;
						complexTag.setSubFields(subFields.toArray(new Field[0]));					
					}
				}
				fields.add(field);
			}else if(ELM_TAG.equals(elmName)){
				Field field = null;
				String ref = elm.getAttribute(ATTR_REF);
				String iterateTimes = elm.getAttribute(ATTR_ITERATE_TIMES_REF);
				String valueRef = elm.getAttribute(ATTR_VALUE);
				if(ref.length()>0){
					field = protocolServerNe.getField(ref);
					if(field == null){
						throw new Exception("Field not found,name="+ref);
					}
					if(field.isComplex()){
						((ComplexField)field).setIterateTimesRef(iterateTimes);
					}
				}else{
					throw new Exception("Bad tag");
				}
				if(!field.isComplex()){
					FieldValue value = null;
					if(valueRef.length() > 0){
						value = createFieldValue(valueRef,false);
					}else{
						valueRef = elm.getAttribute(ATTR_VALUE_REF);
						if(valueRef.length() > 0){
							value = createFieldValue(valueRef,true);
						}else{
							// This error names the field that had neither value nor valueRef.
							throw new Exception("Unknown attribute,name="+field.getName());
						}
					}
					field.setValue(value);
				}else{
					// 处理子域
					List<Field> subFields = new ArrayList<Field>();
					for (Node subNode = elm.getFirstChild(); subNode != null; subNode = subNode
							.getNextSibling()) {
						if (subNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						Element subElm = (Element) subNode;
						String subElmName = subElm.getNodeName();
						if(!ELM_TAG.equals(subElmName)){
							throw new Exception("Unknown element:"+subElmName);
						}
						
						String subParamRef = subElm.getAttribute(ATTR_REF);
						String index = subElm.getAttribute(ATTR_TAG_INDEX);
						String subIterateTimes = subElm.getAttribute(ATTR_ITERATE_TIMES_REF);
						String subParamValue = subElm.getAttribute(ATTR_VALUE);
						
						Field subParam = null;
						if(subParamRef.length()>0){
							subParam = protocolServerNe.getField(subParamRef);
							if(subParam == null){
								throw new Exception("Param not found,name="+subParamRef);
							}
							
							if(subParam.isComplex()){
								((ComplexField)subParam).setIterateTimesRef(subIterateTimes);
							}else{
								subParamValue = subElm.getAttribute(ATTR_VALUE_REF);
								if(subParamValue.length() > 0){
									subParam.setValue(new FieldValue(subParamValue,true));
								}

								// Here index is read only for simple sub-tags; a complex sub-tag
								// ignores it.
								if(index.equalsIgnoreCase("true")){
									((SimpleTag)subParam).setIsIndex(true);
								}
							}
						}else{
							throw new Exception("Bad param");
						}
						
						subFields.add(subParam);
					}
					if(subFields.size() > 0){
						ComplexField complexTag = (ComplexField)field;
						complexTag.setSubFields(subFields.toArray(new Field[0]));					
					}
				}
				fields.add(field);
			}else if(ELM_PROPERTY.equals(elmName)){
				// Request properties are collected in the same way as response properties.
				String propName = elm.getAttribute(ATTR_NAME);
				String propValue = elm.getAttribute(ATTR_VALUE);
				props.add(new Property(propName,propValue));
			}else{
				throw new Exception("Unknown element:"+elmName);
			}
		}
		
		msgToNeDef.setFields(fields.toArray(new Field[0]));
		msgToNeDef.setProps(props.toArray(new Property[0]));

		return msgToNeDef;
	}
	
	private static MsgToNeDef createMsgToNeDef(){
		return new MsgToNeDef();
	}

	/**
	 * Call sites pass false for a value taken from the value attribute and true for one taken from
	 * valueRef.
	 */
	private static FieldValue createFieldValue(String valueOrRef, boolean isRef){
		return new FieldValue(valueOrRef,isRef);
	}
	
	/**
	 * Picks the target type from the element's own name: param requires a ParamReason, tag
	 * requires a TagResultReason, and any other name throws.
	 */
	private static Field processTypeResult(Element inelm,Field field) throws Exception{
		String inelmName = inelm.getNodeName();
		if(ELM_PARAM.equals(inelmName)){
			if(!(field instanceof ParamReason)){
				throw new Exception(inelmName+" must be instance of ParamResult.");
			}
			for (Node node = inelm.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element elm = (Element) node;
					String elmName = elm.getNodeName();
					// Each element child must be reasonMap, and several reasonMap children are
					// allowed; their reasons all accumulate in order on the same field.
					if(!"reasonMap".equals(elmName)){
						throw new Exception("unknown param: "+elmName);
					}
					for (Node subNode = elm.getFirstChild(); subNode != null; subNode = subNode
							.getNextSibling()) {
						if (subNode.getNodeType() == Node.ELEMENT_NODE) {
							Element subElm = (Element) subNode;
							String subElmName = subElm.getNodeName();
							if(!"reason".equals(subElmName)){
								throw new Exception("unknown param: "+subElmName);
							}
							String value = subElm.getAttribute(ATTR_VALUE);
							// For example, reason value="3" toErrorCode="E7" calls addConvert("3",
							// "E7"); a missing attribute is passed as "".
							String toErrorCode = subElm.getAttribute("toErrorCode");
							((ParamReason)field).addConvert(value, toErrorCode);
						}
					}
				}
			}
		}else if(ELM_TAG.equals(inelmName)){
			if(!(field instanceof TagResultReason)){
				throw new Exception(inelmName+" must be instance of TagResultReason.");
			}
			for (Node node = inelm.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element elm = (Element) node;
					String elmName = elm.getNodeName();
					if(!"reasonMap".equals(elmName)){
						throw new Exception("unknown param: "+elmName);
					}
					for (Node subNode = elm.getFirstChild(); subNode != null; subNode = subNode
							.getNextSibling()) {
						if (subNode.getNodeType() == Node.ELEMENT_NODE) {
							Element subElm = (Element) subNode;
							String subElmName = subElm.getNodeName();
							if(!"reason".equals(subElmName)){
								throw new Exception("unknown param: "+subElmName);
							}
							String value = subElm.getAttribute(ATTR_VALUE);
							String toErrorCode = subElm.getAttribute("toErrorCode");
							((TagResultReason)field).addConvert(value, toErrorCode);
						}
					}
				}
			}
		}else{
			throw new Exception("unknown param type.");
		}
		
		// Returns the same field object it received, now holding the conversions.
		return field;
	}
	
}
