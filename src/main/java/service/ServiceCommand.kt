/*
 * Posts an XML command to the backend and runs the XML answer through a SAX parser wired to
 * rootElement. Callers must attach their element listeners to rootElement before calling execute.
 */
package service

import android.sax.RootElement
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

/**
 * An XML command to the app's backend: POST command/<name> with the arguments, the answer
 * (<result>...</result>) parsed through rootElement.
 */
class ServiceCommand(val name: String, anonymous: Boolean) {
    /**
     * This text goes between the command tags as it stands, so it must already be escaped,
     * well-formed XML.
     */
    var arguments: String = ""
    val rootElement = RootElement("result")

    fun execute(service: Service?, listener: Any?) {
        val connection = ServiceRequest.open(service, "command/$name")
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8")
        connection.outputStream.use { it.write("<command name=\"$name\">$arguments</command>".toByteArray()) }
        val answer = ServiceRequest.read(connection)
        // android.sax matches elements by local name, and a parser reports local names only when
        // it is namespace-aware.
        val reader = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().xmlReader
        reader.contentHandler = rootElement.contentHandler
        reader.parse(InputSource(StringReader(answer)))
    }
}
