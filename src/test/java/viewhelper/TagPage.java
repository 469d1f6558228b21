package viewhelper;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.utils.http.HttpUtils;

/**
 * A page for the tests: runs tags through the lifecycle a JSP container gives them (parent, start,
 * buffered body, after body, end) and keeps what they write.
 */
public class TagPage extends MockPageContext {

	/** The body of a tag: what a page writes, or the inner tags it runs, between start and end. */
	public interface Body {
		void write(TagPage page) throws Exception;
	}

	public final MockHttpServletRequest request;
	public final MockHttpServletResponse response;
	/**
	 * Stack of open body buffers. The top is the current out, and an empty stack means the page's
	 * own writer. Every pushBody must be matched by one popBody.
	 */
	private final Deque<JspWriter> writers = new ArrayDeque<JspWriter>();

	public TagPage() {
		this(new MockServletContext(), new MockHttpServletResponse());
	}

	private TagPage(MockServletContext servletContext, MockHttpServletResponse response) {
		this(servletContext, new MockHttpServletRequest(servletContext), response);
	}

	private TagPage(MockServletContext servletContext, MockHttpServletRequest request, MockHttpServletResponse response) {
		super(servletContext, request, response);
		this.request = request;
		this.response = response;
		// Each page gets a fresh session, so a user signed in on one page is never signed in on
		// another.
		request.setSession(new MockHttpSession(servletContext));
	}

	/** The framework session of this page's HTTP session. */
	public IDIFSession getDIFSession() {
		ISessionManager sessionManager = (ISessionManager) DIFIoCRegistry.getRegistry().getImplementation(ISessionManager.class);
		return sessionManager.getSession(HttpUtils.buildSessionId(getSession()));
	}

	/** Signs the user in on the framework session, as the host's sign-in would. */
	public DIFUser signIn(DIFUser user) {
		getDIFSession().setUser(user);
		return user;
	}

	@Override
	public JspWriter getOut() {
		// While a body is being buffered, writes go to the innermost buffer, as a container's out
		// would. With none open, they go to the response.
		return writers.isEmpty() ? super.getOut() : writers.peek();
	}

	@Override
	public BodyContent pushBody() {
		// The new buffer encloses whatever is current, so nested bodies each get their own buffer
		// over the outer one.
		BodyContent body = new Buffer(getOut());
		writers.push(body);
		return body;
	}

	@Override
	public JspWriter popBody() {
		// Popping with nothing pushed throws, because ArrayDeque.pop does on an empty deque.
		writers.pop();
		return getOut();
	}

	/** Runs the tag as an empty element: as in a container, none of its body methods run. */
	public void run(Tag tag, Tag parent) throws Exception {
		run(tag, parent, null);
	}

	/** Runs the tag inside the parent (null at the page's top) with the body (null: an empty element). */
	public void run(Tag tag, Tag parent, Body body) throws Exception {
		tag.setPageContext(this);
		tag.setParent(parent);
		int start = tag.doStartTag();
		// An empty element runs neither doInitBody nor doAfterBody, whatever doStartTag returned.
		if (body == null) {
			// an empty element has no body to evaluate
		} else if (start == BodyTag.EVAL_BODY_BUFFERED && tag instanceof BodyTag) {
			BodyTag bodyTag = (BodyTag) tag;
			bodyTag.setBodyContent(pushBody());
			bodyTag.doInitBody();
			body.write(this);
			bodyTag.doAfterBody();
			popBody();
		} else if (start != Tag.SKIP_BODY) {
			body.write(this);
			if (tag instanceof IterationTag) {
				((IterationTag) tag).doAfterBody();
			}
		}
		// Runs after SKIP_BODY too, and its return value is not checked. An exception from
		// doStartTag or the body skips it.
		tag.doEndTag();
	}

	/** All that the page wrote. */
	public String html() throws Exception {
		// Flushes the page's own writer rather than getOut(), so anything still in an open buffer
		// is not in the result.
		super.getOut().flush();
		return response.getContentAsString();
	}

	/** The buffer a container gives a tag for its body. */
	private static class Buffer extends BodyContent {
		private final StringWriter text = new StringWriter();
		private final PrintWriter to = new PrintWriter(text);

		Buffer(JspWriter enclosing) {
			super(enclosing);
		}

		/**
		 * The PrintWriter is flushed first so everything printed so far is in the text.
		 */
		public String getString() { to.flush(); return text.toString(); }
		public Reader getReader() { return new StringReader(getString()); }
		public void writeOut(Writer out) throws java.io.IOException { out.write(getString()); }
		public void clear() { to.flush(); text.getBuffer().setLength(0); }
		public void clearBuffer() { clear(); }
		/**
		 * Does nothing: buffered text reaches the page only when the tag writes it out itself.
		 */
		public void flush() { }
		public void close() { }
		/**
		 * The buffer has no fixed size, so nothing is ever reported as remaining.
		 */
		public int getRemaining() { return 0; }
		public void write(char[] c, int off, int len) { to.write(c, off, len); }
		public void newLine() { to.println(); }
		public void print(boolean v) { to.print(v); }
		public void print(char v) { to.print(v); }
		public void print(int v) { to.print(v); }
		public void print(long v) { to.print(v); }
		public void print(float v) { to.print(v); }
		public void print(double v) { to.print(v); }
		public void print(char[] v) { to.print(v); }
		public void print(String v) { to.print(v); }
		public void print(Object v) { to.print(v); }
		public void println() { to.println(); }
		public void println(boolean v) { to.println(v); }
		public void println(char v) { to.println(v); }
		public void println(int v) { to.println(v); }
		public void println(long v) { to.println(v); }
		public void println(float v) { to.println(v); }
		public void println(double v) { to.println(v); }
		public void println(char[] v) { to.println(v); }
		public void println(String v) { to.println(v); }
		public void println(Object v) { to.println(v); }
	}
}
