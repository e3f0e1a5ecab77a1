/*
 * Keeps the web server address, upload address, upload path address and upload port in an XML file
 * on external storage, and mirrors them into the static WebServerIpStruct fields. The constructor
 * writes the built-in defaults when the file is missing, then parses the file with
 * xmlToMapFromPath. That method flattens the WebServerValue element into a name-to-text map
 * through nodeCall. setAttr changes the instance values and the struct, and WriteXmlStr rewrites
 * the whole file from the instance values. ObjectToXml and the set* helpers write the same
 * structure through wrappers that print and swallow each serializer exception.
 */
package com.veldarel.android.iqboard.iqclass.webServer;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class WebServerIpOperator {
	
	/**
	 * Process-wide values shared by every instance and read by the settings dialog. They hold Java
	 * defaults, null and 0, until a parse or a setAttr call assigns them.
	 */
	public static class WebServerIpStruct{
		public static String			webserviceip	;
		public static  String			uploadip;	
		
		public static  int				uploadport; 	

		public static String uplpathip;
		
	}
	

	
	public static final String systemFileName = "/mnt/sdcard/BrataLix/WebserverIp.xml";
	
	private FileOutputStream fos = null;
	private BufferedOutputStream bos = null;
	private static String isWriteKey = "isWrite";
	/**
	 * Set by each successful parse in xmlToMapFromPath and used by addNode to create elements.
	 */
	private Document doc = null;
	private DocumentBuilder documentBuilder = null;

	// =======================XML文件相关=====================================

	private String encode = "utf-8";

	/**
	 * Instance values written out by WriteXmlStr and ObjectToXml; setAttr replaces the first
	 * three, while uplpathip keeps this initial value.
	 */
	private String webserviceip = "203.0.113.10" ;
	private String uploadip = "203.0.113.20" ;	
	private String uploadport = "80"; 	
	private String uplpathip = "203.0.113.30:8080"; 

	public static WebServerIpStruct webServerIpStruct;
	private Context context;
	
	public  WebServerIpOperator(Context context){
		this.context = context;
		File file=new File(systemFileName);
		// A missing file is first created with the defaults so the parse has something to read. If
		// writing fails, the parse fails as well and the struct keeps its previous values.
		if(!file.exists()){
			WriteXmlStr(systemFileName);
		}
		xmlToMapFromPath(systemFileName);
		
	}
	
	
	/**
	 * 解析指定xml,结果存入WebServerIpStruct
	 * @param FilePath xml文件路径
	 * */
	public void xmlToMapFromPath(String FilePath ) {
		
		File file=new File(FilePath);
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		try {
			// With this feature on, a document containing a DOCTYPE declaration fails to parse. If
			// the parser does not support the feature, the exception is printed and parsing goes
			// on without it.
			builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		builderFactory.setExpandEntityReferences(false);
		try {
			documentBuilder = builderFactory.newDocumentBuilder();
			// Any parse or I/O failure returns without touching WebServerIpStruct.
			doc = documentBuilder.parse(file);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		NodeList nodeList = doc.getElementsByTagName("WebServerValue");
		 
		// Only the first WebServerValue element is read; without one the method returns and the
		// struct is unchanged.
		if(nodeList==null||nodeList.item(0)==null){
			return ;
		}
		Map<String, String> map=new LinkedHashMap<String, String>();
		
		// Example: an UpLoadIp element with text h yields the entry UpLoadIp to h. An empty
		// UpLoadIp element has no child, so it is stored under its parent's name instead, and
		// map.get("UpLoadIp") returns null.
		nodeCall(nodeList.item(0),map);
		
		// A missing UploadPort gives parseInt(null), and non-numeric text fails as well. Both
		// throw NumberFormatException, which is printed, and the struct keeps its previous values.
		int port;
		try {
			port = Integer.parseInt(map.get("UploadPort"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		// A missing key sets the matching field to null; only the port value is checked.
		WebServerIpStruct.webserviceip = map.get("WebServerIp");
		WebServerIpStruct.uploadip = map.get("UpLoadIp");	
		WebServerIpStruct.uplpathip = map.get("UpPathIp"); 	
		WebServerIpStruct.uploadport = port;	
		
	}

	/**
	 * 遍历dom树
	 * @param node 需要遍历的结点
	 * @param map 存储所有结点信息的map
	 * */
	private void nodeCall(Node node,Map<String, String> map) {
		// Recursion reaches every leaf, which is either a text node or an element with no
		// children. Each leaf is stored under its parent's name with its node value, and a later
		// duplicate overwrites an earlier one. Whitespace text between elements lands under
		// WebServerValue, a key the caller never reads.
		if (node.hasChildNodes()) {
			NodeList nodeList = node.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				nodeCall(nodeList.item(i), map);
			}
		} else {
			map.put(node.getParentNode().getNodeName(), node.getNodeValue());
		}
	}

	// =======================同步保存信息到XML文件相关=========================

	/**
	 * 将当前属性写成xml文件
	 * */
	public void ObjectToXml(int mode) {
		// Truncates and rewrites the file at systemFileName with the same nesting as WriteXmlStr,
		// but through the helper wrappers, so a failing step is printed and the remaining steps
		// still run.
		try {
			fos = new FileOutputStream(systemFileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		XmlSerializer serializer = initxmlSer(fos, encode);
		setStartDocument(serializer, encode);
		setXmlStartTag(serializer, null, "WebServerConfig");
		// Each start tag must be closed by a matching end tag in reverse order; the serializer
		// rejects an endTag whose name differs from the open element.
		setXmlStartTag(serializer, null, "WebServerValue");
		setXmlStartTag(serializer, null, "WebServerIp");
		setXmlText(serializer, webserviceip);
		setXmlEndTag(serializer, null, "WebServerIp");
		setXmlStartTag(serializer, null, "UpLoadIp");
		setXmlText(serializer, uploadip);
		setXmlEndTag(serializer, null, "UpLoadIp");
		
		setXmlStartTag(serializer, null, "UpPathIp");
		setXmlText(serializer, uplpathip);
		setXmlEndTag(serializer, null, "UpPathIp");
		
		setXmlStartTag(serializer, null, "UploadPort");
		setXmlText(serializer, uploadport);
		setXmlEndTag(serializer, null, "UploadPort");		

		setXmlEndTag(serializer, null, "WebServerValue");
		setXmlEndTag(serializer, null, "WebServerConfig");
		setEndDocument(serializer);
		try {
			fos.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将 map写入xml序列化对象
	 * @param serializer XmlSerializer
	 * */
	public void saveMapToXml(XmlSerializer serializer,
			Map<String, Map<String, String>> map) {
		// Writes a two-level map as nested elements, where each outer key wraps one element per
		// inner key holding its text. Example: outer key A with inner entry b to 1 becomes an A
		// element containing a b element with text 1. LinkedHashMap input keeps insertion order in
		// the output.
		for (Entry<String, Map<String, String>> entry : map.entrySet()) {
			String key = entry.getKey();
			Map<String, String> item = entry.getValue();
			setXmlStartTag(serializer, null, key);
			for (Entry<String, String> node : item.entrySet()) {
				String subkey = node.getKey();
				String value = node.getValue();
				setXmlStartTag(serializer, null, subkey);
				setXmlText(serializer, value);
				setXmlEndTag(serializer, null, subkey);
			}
			setXmlEndTag(serializer, null, key);
		}
	}

	/**
	 * 获得xml序列化对象
	 * @param encode 当前所使用的编码格式
	 * @return XmlSerializer xml序列化对象
	 * */
	public XmlSerializer initxmlSer(OutputStream os, String encode) {
		// Returns null when setOutput rejects the stream or the encoding, after printing the
		// exception.
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(os, encode);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return serializer;
	}

	/**
	 * xml文档信息配置
	 * 
	 * @param encode
	 *            设定编码
	 * */
	public void setStartDocument(XmlSerializer serializer, String encode) {
		try {
			// The second argument writes standalone="yes" into the XML declaration.
			serializer.startDocument(encode, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结束写xml文档操作
	 * */
	public  void setEndDocument(XmlSerializer serializer) {
		try {
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向xml文档写一条标签
	 * 
	 * @param namespace
	 *            命名空间
	 * @param tagName
	 *            标签名
	 * */
	public  void setXmlStartTag(XmlSerializer serializer, String namespace,
			String tagName) {
		try {
			serializer.startTag(namespace, tagName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向xml文档写一条标签结束
	 * 
	 * @param namespace
	 *            命名空间
	 * @param tagName
	 *            标签名
	 * */
	public  void setXmlEndTag(XmlSerializer serializer, String namespace,
			String tagName) {
		try {
			serializer.endTag(namespace, tagName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向xml文档写内容
	 * 
	 * @param text
	 *            xml文档所需要的内容
	 * */
	public  void setXmlText(XmlSerializer serializer, String text) {
		try {
			serializer.text(text);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加map中所有的属性到xml中
	 * 
	 * @param attr
	 *            要加到xml中的属性
	 * */
	public  void setMapToAttribute(XmlSerializer serializer,
			Map<String, String> attr) {
		// Adds each entry as an attribute with no namespace. The serializer only accepts
		// attributes right after a start tag and before any text or child.
		for (Entry<String, String> entry : attr.entrySet()) {
			setAttribute(serializer, entry.getKey().toString(), entry.getValue()
					.toString());
		}
	}

	/**
	 * 设置一项属性到当前标签
	 * 
	 * @param attribute
	 *            属性名称
	 * @param content
	 *            属性值
	 * */
	public  void setAttribute(XmlSerializer serializer, String attribute,
			String content) {
		try {
			serializer.attribute(null, attribute, content);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置一项属性到当前标签
	 * 
	 * @param namespace
	 *            命名空间
	 * @param attribute
	 *            属性名称
	 * @param content
	 *            属性值
	 * */
	public  void setAttribute(XmlSerializer serializer, String namespace,
			String attribute, String content) {
		try {
			serializer.attribute(namespace, attribute, content);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加结点
	 * @param parent需要加Node的父节点
	 * */
	public  void addNode(Map<String,Map<String,String>> configs, Element parent) {
		// Each key becomes an element appended to parent, and its map value is expanded beneath it
		// recursively. Elements are created from doc, so a successful xmlToMapFromPath must have
		// run first.
		for (Entry<String, Map<String, String>> entry : configs.entrySet()) {
			String key = entry.getKey();
			Element elementKey = doc.createElement(key);
			if (entry.getValue() instanceof Map) {
				parent.appendChild(elementKey);
				Map<?, ?> map = (LinkedHashMap<?, ?>) entry.getValue();
				addNode((LinkedHashMap<String, Map<String, String>>) map, elementKey);
			} else {
				Element elementContent = doc.createElement(key);
				elementContent.appendChild(doc.createTextNode((String) (Object) entry
						.getValue()));
				parent.appendChild(elementContent);
			}
		}
	}

	// 直接向xml中写入所配置所有信息
	public  void WriteXmlStr(String filename) {
		File file = new File(filename);
		// The old file is deleted and recreated, then the instance values are written.
		// try-with-resources closes the stream on every path, and a caught exception is only
		// printed, so the file can be left partly written.
		if (file.exists()) {
			file.delete();
		}
		XmlSerializer serializer = Xml.newSerializer();
		try (OutputStream os = new FileOutputStream(file)) {
			serializer.setOutput(os, "utf-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "WebServerConfig");
			serializer.startTag("", "WebServerValue");
			serializer.startTag("", "WebServerIp");
			serializer.text(this.webserviceip);
			serializer.endTag("", "WebServerIp");
			
			serializer.startTag("", "UpLoadIp");
			serializer.text(this.uploadip);
			serializer.endTag("", "UpLoadIp");
			
			serializer.startTag("", "UpPathIp");
			serializer.text(this.uplpathip);
			serializer.endTag("", "UpPathIp");
			
			serializer.startTag("", "UploadPort");
			serializer.text(this.uploadport);
			serializer.endTag("", "UploadPort");
			
			
			serializer.endTag("", "WebServerValue");
			serializer.endTag("", "WebServerConfig");
			serializer.endDocument();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * The fields are assigned before the port is parsed. A non-numeric port therefore throws
	 * NumberFormatException after the instance values and both struct addresses have changed, but
	 * before WebServerIpStruct.uploadport changes. Example: "8080" sets uploadport to 8080.
	 */
	public void setAttr(String webserviceip,String uploadip,String uploadport){
		this.webserviceip = webserviceip;
		this.uploadport=uploadport;
		this.uploadip=uploadip;
		
		WebServerIpStruct.webserviceip=webserviceip;
		WebServerIpStruct.uploadip=uploadip;
		WebServerIpStruct.uploadport=Integer.parseInt(this.uploadport);
	}
}
