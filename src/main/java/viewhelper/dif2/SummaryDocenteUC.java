/*
 * Writes an HTML summary box when the tag closes, using data the DIF session already holds. If the
 * request parameter modeGestaoUCActive (also read in lower case) is true, it shows the course
 * unit, academic year, period and optional class, course, evaluation season and department from a
 * DocenteUCContext. It then lists the unit's regents and teachers, each collapsible when it has
 * more than one name. Otherwise, inside a DIF2 Document whose request has
 * modeCoordenacaoCursoActive true, it shows course and year from an active
 * DocenteCoordenacaoContext. Labels come from getTagMessages, and nothing is written when the
 * needed context is missing.
 */
package viewhelper.dif2;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.dem.objects.messages.MessageList;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.utils.common.StringUtils;

import viewhelper.DocumentTag;

/**
 * Does all of its work in doEndTag; it writes nothing of its own while the body is processed.
 */
public class SummaryDocenteUC extends BodyTagSupport {

	private static final long serialVersionUID = -2729715140957944671L;

	/**
	 * Steps run in a fixed order: read the mode flag, resolve the DIF session, find the enclosing
	 * document tag, write the markup, then hand back super.doEndTag so the rest of the page is
	 * evaluated. The ancestor check comes before any output, so a misplaced tag fails without
	 * leaving half-written markup.
	 */
	@Override
    @SuppressWarnings("null")
    public final int doEndTag() throws JspException {
	  
            JspWriter out = this.pageContext.getOut();
            
        /***********************************************************
         * Get Variables
         ***********************************************************/
        /** modeGestaoUCActive: true - Section UC */
        
        String modeGestaoUCActive = pageContext.getRequest().getParameter("modeGestaoUCActive");
        
        /** modeGestaoUCActive: true - Section UC */
        if(modeGestaoUCActive == null)
            modeGestaoUCActive = pageContext.getRequest().getParameter("modeGestaoUCActive".toLowerCase());

        //get session to request DocenteUCContext
        ISessionManager sessionManager = ((ISessionManager) DIFIoCRegistry.getRegistry().
                                          getImplementation(ISessionManager.class));
        // This session supplies both context attributes below; getTagMessages resolves the session
        // again on its own for every label it returns.
        IDIFSession difSession = sessionManager.getSession(HttpUtils.
                                                           buildSessionId(pageContext.
                                                                          getSession()));
        
        /***********************************************************
         * Check for DocumentTag
         ***********************************************************/        
        DocumentTag documentTag = null;  
        // A DIF2 Document ancestor is preferred, and the legacy DocumentTag is looked up only when
        // there is none. After this block exactly one of documentTagDIF2 and documentTag is
        // non-null; later code relies on this to pick where the JavaScript goes.
        Document documentTagDIF2 = (Document) findAncestorWithClass(this, Document.class);
        if(documentTagDIF2 == null) 
        {
            documentTag = (DocumentTag) findAncestorWithClass(this, DocumentTag.class);
            if(documentTag == null)     
            {
                // Raised before anything is printed, so a tag outside both kinds of document
                // renders nothing.
                throw new JspException(SummaryDocenteUC.class.getSimpleName() + " tag must be declared  inside Document");
            }
          
        }

        // Only write failures are caught; they stop the page, as in the other tags.
        try {
            
            /***********************************************************
             * Section UC
             ***********************************************************/
            if ((modeGestaoUCActive != null) && (Boolean.parseBoolean(modeGestaoUCActive))) {

                // Get DocenteUCContext Object from Session
                DocenteUCContext docenteUCContext = (DocenteUCContext) 
                        difSession.getAttribute("DocenteUCContext_SessionID");
                
                // Without a context in the session the UC branch writes nothing and raises no
                // error.
                if (docenteUCContext != null) {
                    
                    // Stored in page scope under docenteUCContext so later content on the same
                    // page can read the same object.
                    pageContext.setAttribute("docenteUCContext", docenteUCContext);
                    
                    String classUC = "unidadecurricular";
                    String classRegente = "regentedocente";
                    // Each label lookup calls getTagMessages again, which repeats the session
                    // lookup and the message collection for this class.
                    String msgUnidadeCurricular = getTagMessages().get("unidadeCurricular");
                    String msgUC = getTagMessages().get("uc");
                    String msgAnoLetivo = getTagMessages().get("anoLetivo");
                    String msgPeriodo = getTagMessages().get("periodo");
                    String msgRegentesDocentes = getTagMessages().get("regentesDocentes");
                    String msgRegentes = getTagMessages().get("regentes");
                    String msgDocentes = getTagMessages().get("docentes");
                    String msgVerTodos = getTagMessages().get("vertodos");
                    String msgEsconder = getTagMessages().get("esconder");
                    // Both icon columns in this section share this width; the coordination section
                    // uses 55px instead.
                    String minWidth = "155px";
                    

                    // The box is an outer infodetails div holding pairs of an infodetailsicon
                    // caption and an infodetailsinfo list, first for the unit and then for regents
                    // and teachers.
                    out.println("<div id=\"infodetails\">");
                    
                    // UC
                    out.println("<div id=\"infodetailsicon\" style=\"min-width: " + minWidth + ";\" >");
                    out.println("<p class=\"" + classUC + "\">" + msgUnidadeCurricular + "</p>");
                    out.println("</div>");
                    out.println("<div id=\"infodetailsinfo\">");
                    out.println("<ul>");
                    out.println("<li class=\"separation\">&nbsp;</li>");
                    out.print("<li>");
                    // The unit is shown as its description followed by its code in brackets, the
                    // same pattern used for course, season and department.
                    out.print("<span class=\"bold mainlabel\">" 
                    		    + msgUC + ": </span>" + docenteUCContext.getDescDiscip() 
                    		    + " [" + docenteUCContext.getCodeDiscip() + "]");
                    out.println("</li>");
                    out.println("<li class=\"separation\">&nbsp;</li>");
                    out.print("<li>");
                    out.print("<span class=\"bold mainlabel\">" 
                    		    + msgAnoLetivo + ": </span>" + docenteUCContext.getDescLectivo());
                    out.println("</li>");
                    out.println("<li class=\"separation\">&nbsp;</li>");
                    out.print("<li>");
                    out.print("<span class=\"bold mainlabel\">" 
                    		    + msgPeriodo + ": </span>" + docenteUCContext.getDescPeriodo());
                    out.println("</li>");
                    // The class row needs a non-blank code, while the course, season and
                    // department rows below only test for null, so an empty code still shows those
                    // rows.
                    if (StringUtils.isNotBlank(docenteUCContext.getCodeTurma())) {
                    	out.println("<li class=\"separation\">&nbsp;</li>");
                    	out.print("<li>");
                    	out.print("<span class=\"bold mainlabel\">" 
                    			    + getTagMessages().get("turma") + ": </span>" 
                    			    + docenteUCContext.getCodeTurma());
                    	out.println("</li>");
                    }
                    // The course row prints the description and the code together but checks only
                    // the code.
                    if(docenteUCContext.getCodeCurso() != null){
                        out.println("<div class=\"clearboth\"></div>");
                        out.println("<li class=\"separation\">&nbsp;</li>");
                        out.print("<li>");
                        out
                                .print("<span class=\"bold mainlabel\">"
                                        + getTagMessages().get("curso")
                                        + ": </span>"
                                        + docenteUCContext.getDescCurso() + " [" 
                                        + docenteUCContext.getCodeCurso() + "]");
                        out.println("</li>");                        
                    }
                    if (docenteUCContext.getCodeEpocaAvaliacao() != null) {
                    	out.println("<li class=\"separation\">&nbsp;</li>");
                    	out.print("<li>");
                    	out.print("<span class=\"bold mainlabel\">" 
                    			   + getTagMessages().get("epoca") + ": </span>" 
                    			   + docenteUCContext.getDescEpocaAvaliacao() 
                    			   + " [" + docenteUCContext.getCodeEpocaAvaliacao() + "]");
                    	out.println("</li>");
                    }
                    if (docenteUCContext.getCodeDepartamento() != null) {
                    	out.println("<li class=\"separation\">&nbsp;</li>");
                    	out.print("<li>");
                    	out.print("<span class=\"bold mainlabel\">" 
                    			   + getTagMessages().get("departamento") + ": </span>" 
                    			   + docenteUCContext.getDescDepartamento() 
                    			   + " [" + docenteUCContext.getCodeDepartamento() + "]");
                    	out.println("</li>");
                    }
                    out.println("</ul>");
                    out.println("</div>");
                    out.println("<div class=\"clearboth\"></div>");
                    
                    // Regentes
                    out.println("<div id=\"infodetailsicon\" style=\"min-width: " + minWidth + ";\">");
                    out.println("<p class=\"" + classRegente + "\">" + msgRegentesDocentes + "</p>");
                    out.println("</div>");
                    out.println("<div id=\"infodetailsinfo\">");
                    
                    // Regentes
                    out.println("<ul>");
                    out.println("<li class=\"separation\">&nbsp;</li>");
                    out.print("<li>");
                    out.print("<span class=\"bold mainlabel\">" + msgRegentes + ": </span>");
                    
                    // Printed as is when there are no regents, so the row always has a value.
                    String regente = "-";
                    int count = 1;
                    
                    // The first name is always visible. Names two to n go into a hidden span
                    // regentesDiv that opens just before the second name and closes after the
                    // last. With regents A, B and C the output is A, then the span opening, then
                    // ", B, C", then the span closing, so the separating commas are hidden as
                    // well.
                    if(docenteUCContext.getRegentes().size() > 0) {
                        for (Funcionarios func : docenteUCContext.getRegentes()) {
                            
                            regente = func.getIndividuo().getNome() + " [" + func.getCodeFuncionario() + "]" ;
                            
                            if(count == 2)
                                out.print("<span id=\"regentesDiv\" style=\"display: none\" >");
                                
                            if(count > 1)
                                out.print(", ");
                            
                            out.print(regente);
                            
                            // The count > 1 test keeps a single-name list from closing a span it
                            // never opened.
                            if(count > 1 && count == docenteUCContext.getRegentes().size())
                                out.print("</span>");
                            
                            count ++;
                        }
                    }
                    else 
                        out.print(regente);
                    
                    out.println("</li>");
                    // The toggle links and script appear only when the hidden span exists, which
                    // needs at least two regents.
                    if(docenteUCContext.getRegentes().size() > 1){
                        out.println("<li class=\"separation\">&nbsp;</li>");
                        // The show-all link starts visible and the hide link starts hidden; the
                        // script swaps them on each click.
                        out.println("<li id=\"verRegenteLink\">" +
                        		TagLibUtils.getLink("", "verregentes", msgVerTodos, msgVerTodos,
                            "class=\"showArrowIcon rightPad20\"", null, null, true) +
                            "</li>");
                        out.println("<li id=\"esconderRegenteLink\"  style=\"display: none\">" +
                        		TagLibUtils.getLink("", "esconderregentes", msgEsconder, msgEsconder,
                            "class=\"hideArrowIcon leftPad20\"", null, null, true) +
                            "</li>");
                        
                        //Javascript
                        JavaScriptDocumentContribution jsContribution = new JavaScriptDocumentContribution("toogleRegentes");
                        // Runs on page load, so the click handlers are attached after the elements
                        // written above are in the page.
                        jsContribution.setScope(ScriptletScope.ON_LOAD);
                        
                        // The snippets refer to verregentes and esconderregentes, the names given
                        // to the two links above. The show link fades in regentesDiv, reveals the
                        // hide link and hides itself. The hide link does the reverse, so the third
                        // argument is flipped between the two sets.
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.fadeOnClick('verregentes', 'regentesDiv',false,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('verregentes', 'esconderRegenteLink',false,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('verregentes', 'verRegenteLink',true,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.fadeOnClick('esconderregentes', 'regentesDiv',true,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('esconderregentes', 'verRegenteLink',false,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('esconderregentes', 'esconderRegenteLink',true,'t')");
                        
                        // A DIF2 document receives the contribution object, while a legacy
                        // DocumentTag receives only its generated source to run at the end.
                        // Because of the earlier ancestor check, exactly one branch applies.
                        if (documentTagDIF2 != null)
                            documentTagDIF2.getContributions().addContribution(jsContribution);
                        else if (documentTag != null)
                            documentTag.addScriptToExecuteOnEnd(jsContribution.getContributionSource());
                        
                    }
                    // Closes the regents list, but the infodetailsinfo div opened for this section
                    // is left open here. It is closed after the teachers list.
                    out.println("</ul>");
                    // Clears floats between the regents list and the teachers list, which are
                    // rendered in the same infodetailsinfo div.
                    out.println("<div class=\"clearboth\"></div>");
                    
                    // Docentes
                    out.println("<ul>");
                    out.println("<li class=\"separation\">&nbsp;</li>");
                    out.print("<li>");
                    out.print("<span class=\"bold mainlabel\">" + msgDocentes + ": </span>");
                    
                    String docente = "-";
                    // Must be reset, because the counter still holds the regents total plus one.
                    // With two regents it would start at 3, so the count == 2 test would never
                    // open docentesDiv while the closing test could still emit a stray span end.
                    count = 1;
                    
                    // Uses the same scheme as the regents: first name visible, the rest with their
                    // commas inside the hidden docentesDiv span.
                    if(docenteUCContext.getDocentes().size() > 0) {
                        for (Funcionarios func : docenteUCContext.getDocentes()) {
                            
                            docente = func.getIndividuo().getNome() + " [" + func.getCodeFuncionario() + "]" ;
                            
                            if(count == 2)
                                out.print("<span id=\"docentesDiv\" style=\"display: none\" >");                                
                                                            
                            if(count > 1)
                                out.print(", ");
                            
                            out.print(docente);
                            
                            if(count > 1 && count == docenteUCContext.getDocentes().size())
                                out.print("</span>");
                            
                            count ++;
                        }
                    }
                    else 
                        out.print(docente);
                    
                    out.println("</li>");
                    // The toggle pair is written only when there are two or more teachers,
                    // matching when docentesDiv was written.
                    if(docenteUCContext.getDocentes().size() > 1){
                        out.println("<li class=\"separation\">&nbsp;</li>");
                        out.println("<li id=\"verdocenteLink\">" +
                        		TagLibUtils.getLink("", "verdocentes", msgVerTodos, msgVerTodos,
                            "class=\"showArrowIcon rightPad20\"", null, null, true) +
                            "</li>");
                        out.println("<li id=\"esconderdocenteLink\"  style=\"display: none\">" +
                        		TagLibUtils.getLink("", "esconderdocentes", msgEsconder, msgEsconder,
                            "class=\"hideArrowIcon leftPad20\"", null, null, true) +
                            "</li>");
                        //Javascript
                        JavaScriptDocumentContribution jsContribution = new JavaScriptDocumentContribution("toogleDocentes");
                        jsContribution.setScope(ScriptletScope.ON_LOAD);
                        
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.fadeOnClick('verdocentes', 'docentesDiv',false,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('verdocentes', 'esconderdocenteLink',false,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('verdocentes', 'verdocenteLink',true,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.fadeOnClick('esconderdocentes', 'docentesDiv',true,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('esconderdocentes', 'verdocenteLink',false,'t')");
                        jsContribution.addJavaScriptSnippet("dif.ui.Actions.showOnClick('esconderdocentes', 'esconderdocenteLink',true,'t')");
                        
                        if (documentTagDIF2 != null)
                            documentTagDIF2.getContributions().addContribution(jsContribution);
                        else if (documentTag != null)
                            documentTag.addScriptToExecuteOnEnd(jsContribution.getContributionSource());
                    }
                    out.println("</ul>");
                    // Closes the infodetailsinfo div left open after the regents list, then the
                    // outer infodetails box.
                    out.println("</div>");
                    out.println("</div>");
                
                }                
            }
            else
            {
                
                /***********************************************************
                 * Section Coordenacao
                 ***********************************************************/
                if (documentTagDIF2 != null)
                {                    
                    // Read through the DIF2 Document's request and only under this exact name, so
                    // under a legacy DocumentTag the coordination summary is never rendered.
                    String modeGestaoCoordenacaoActive = documentTagDIF2.getDIFRequest().getParameter("modeCoordenacaoCursoActive");
                    
                    if ((modeGestaoCoordenacaoActive != null) && (Boolean.parseBoolean(modeGestaoCoordenacaoActive))) 
                    {                        
                        // Get DocenteCoordenacaoContext Object from Session
                        DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) 
                                difSession.getAttribute("DocenteCoordenacaoContext_SessionID");
                        
                        // The context must exist and report itself active; an inactive one is
                        // ignored without output.
                        if (docenteCoordenacaoContext != null && docenteCoordenacaoContext.getActive()) 
                        {                            	
                            String classCurso = "unidadecurricular";
                            String msgCurso = getTagMessages().get("curso");
                            String msgAnoLetivo = getTagMessages().get("anoLetivo");
                            // The coordination box uses a narrower icon column and reuses the
                            // unidadecurricular class for its caption.
                            String minWidth = "55px";
                            
                            out.println("<div id=\"infodetails\">");
                            
                            // Curso
                            out.println("<div id=\"infodetailsicon\" style=\"min-width: " + minWidth + ";\" >");
                            out.println("<p class=\"" + classCurso + "\">" + msgCurso + "</p>");
                            out.println("</div>");
                            out.println("<div id=\"infodetailsinfo\">");
                            out.println("<ul>");
                            out.println("<li class=\"separation\">&nbsp;</li>");
                            out.print("<li>");
                            out.print("<span class=\"bold mainlabel\">" + msgCurso
                                    + ": </span>" + docenteCoordenacaoContext.getDescCurso() + " [" + docenteCoordenacaoContext
                                            .getCodeCurso() + "]");
                            out.println("</li>");
                            out.println("<li class=\"separation\">&nbsp;</li>");
                            out.print("<li>");
                            out.print("<span class=\"bold mainlabel\">" + msgAnoLetivo + ": </span>" + docenteCoordenacaoContext
                                    .getDescLectivo());
                            out.println("</li>");
                            out.println("</ul>");
                            out.println("</div>");
                            out.println("</div>");
                        }
                    }
                }                
            }
        } catch (IOException e) {            
            // Wraps write failures so the container reports them as a JSP error.
            throw new JspException("Could not write to the page!", e);
        }

        // Returns the standard end-tag result, so the page continues after this tag.
        return super.doEndTag();
    }
	
	/**
	 * Adds no behaviour to the inherited body initialisation.
	 */
	@Override
    public void doInitBody() throws JspException {
        super.doInitBody();
    }
	
	
    /**
     * Resolves the current DIF session, collects the messages registered for this class and
     * returns those for the session's language. This runs on every call, and doEndTag calls it
     * once per label.
     */
    private Map<String, String> getTagMessages() {
        ISessionManager sessionManager = ((ISessionManager) DIFIoCRegistry.getRegistry().
                getImplementation(ISessionManager.class));
        IDIFSession difSession = sessionManager.getSession(HttpUtils.
                                                           buildSessionId(pageContext.
                                                                          getSession()));

        MessageList msgList = AbstractDIFTag.getMessageManager().
                collectEntityMessagesFromRepository(SummaryDocenteUC.class);
        return msgList.getMessages(difSession.getLanguage());
    }
	

}
