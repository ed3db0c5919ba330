/*
 * Parses the XML file named by the first command-line argument with a Xerces SAX reader that
 * validates against both DTD and XML Schema without expanding external entities. Problems reported
 * during parsing go to a nested handler that prints one semicolon-separated line per problem.
 * Exceptions escaping the parse are printed with a type prefix rather than propagated.
 */
import java.io.IOException;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

class XMLReaderValidator {
	public static void main(String[] args) {
		// createXMLReader loads this class by name, so if it is absent the resulting SAXException
		// is printed by the first catch.
		String parserClassName = "org.apache.xerces.parsers.SAXParser";
		String validationFeature = "http://xml.org/sax/features/validation";
		String schemaFeature = "http://apache.org/xml/features/validation/schema";
		String generalEntitiesFeature = "http://xml.org/sax/features/external-general-entities";
		String parameterEntitiesFeature = "http://xml.org/sax/features/external-parameter-entities";
		try {
			// 処理対象XMLファイル名
			String uri = args[0];
			// XMLReader作成
			XMLReader reader = XMLReaderFactory.createXMLReader(parserClassName);
			// 有効性チェックをする
			reader.setFeature(validationFeature, true);
			// スキーマの妥当性検査をする
			reader.setFeature(schemaFeature, true);
			// 外部実体は展開しない
			reader.setFeature(generalEntitiesFeature, false);
			// Both external-entity features are switched off, so neither general nor parameter
			// entities from outside the document are read in.
			reader.setFeature(parameterEntitiesFeature, false);
			// エラーハンドラを登録
			reader.setErrorHandler(new MyErrorHandler());
			// XMLの解析
			reader.parse(uri);
		} catch (SAXException e) {
			System.out.println("SAX;;;;;" + e.toString());
		} catch (IOException e) {
			System.out.println("IO;;;;;" + e.toString());
		} catch(NullPointerException e){
			System.out.println("NullPointer;;;;;" + e.toString());
		}
	}

	// 自前のエラーハンドラを定義
	private static class MyErrorHandler extends DefaultHandler {
		// warning発生時の処理
		@Override
		public
		void warning(SAXParseException exception) throws SAXException {
			// Each callback prints only its label, then leaves the rest of the line to printInfo.
			System.out.print("Warning;");
			printInfo(exception);
		}
		// error発生時の処理
		@Override
		public
		void error(SAXParseException exception) throws SAXException {
			System.out.print("Error;");
			printInfo(exception);
		}
		// fatal error発生時の処理
		@Override
		public
		void fatalError(SAXParseException exception) throws SAXException {
			System.out.print("Fattal error;");
			printInfo(exception);
		}

		// エラー情報の出力のための補助メソッド
		private
		void printInfo(SAXParseException e) {
			// Null identifiers print as "null", and line or column is -1 when unknown, e.g.
			// "Error;null;file.xml;3;7;message".
			System.out.print(e.getPublicId() + ";");
			System.out.print(e.getSystemId() + ";");
			System.out.print(e.getLineNumber() + ";");
			System.out.print(e.getColumnNumber() + ";");
			System.out.println(e.getMessage());
		}
	}
}
