/*
 * Checks how ParameterProcessor.analiseAndProcess fills ${...} placeholders in a query string from
 * records registered in SIGESInstanceImpl and from the user's NetpaPreferences. A placeholder is
 * filled when its prefix matches the profile. Otherwise its whole name=value part is dropped: with
 * no preferences, with another profile, or with an unknown prefix.
 */
package util.htmlrenderers;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import pt.bratevex.dif.controller.objects.DIFSession;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.cse.AlunosId;
import pt.bratevex.siges.model.data.cse.Cursos;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;
import pt.bratevex.siges.model.data.css.CandidatosId;
import pt.bratevex.siges.users.preferences.NetpaPreferences;

public class ParameterProcessorTest {

	/**
	 * The records registered in SIGESInstanceImpl outlive a test, so clearing them keeps one
	 * test's records from reaching the next.
	 */
	@After
	public void tearDown() {
		SIGESInstanceImpl.clear();
	}

	/**
	 * Each call gets a new empty DIFSession, so the results depend only on the preferences and the
	 * registered records.
	 */
	private static String process(NetpaPreferences prefs, String parameters) {
		return ParameterProcessor.analiseAndProcess(prefs, parameters, new DIFSession());
	}

	@Test
	public void placeholdersAreFilledFromTheRecordOfTheUsersProfile() {
		// The record's id values, 10 and 1234, match the student's codeCurso and codeAluno below,
		// and ${aluno.id.codeAluno} yields 1234.
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(10L, 1234L));
		Cursos curso = new Cursos();
		curso.setNameCurAbr("LEI");
		aluno.setCursos(curso);
		SIGESInstanceImpl.add(aluno);
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(55L);
		SIGESInstanceImpl.add(funcionario);
		Candidatos candidato = new Candidatos();
		candidato.setId(new CandidatosId("202425", 88L));
		SIGESInstanceImpl.add(candidato);
		NetpaPreferences student = new NetpaPreferences();
		student.setAluno(true);
		student.setCodeCurso("10");
		student.setCodeAluno("1234");
		NetpaPreferences teacher = new NetpaPreferences();
		teacher.setDocente(true);
		teacher.setCodeFuncionario("55");
		NetpaPreferences applicant = new NetpaPreferences();
		applicant.setCandidato(true);
		applicant.setCodeLectivo("202425");
		applicant.setCodeCandidato("88");

		assertEquals("lang=pt&n=1234&curso=LEI", process(student, "lang=pt&n=${aluno.id.codeAluno}&curso=${aluno.cursos.nameCurAbr}"));
		// A teacher's code fills both the funcionario and the docente prefix, so both give 55.
		assertEquals("f=55&d=55&lang=pt", process(teacher, "f=${funcionario.codeFuncionario}&d=${docente.codeFuncionario}&lang=pt"));
		assertEquals("c=88&ano=202425", process(applicant, "c=${candidato.id.codeCandidato}&ano=${candidato.id.codeLectivo}"));
		// A part without a placeholder, even one with no '=', is kept for the student.
		assertEquals("a=1&b", process(student, "a=1&b"));
	}

	@Test
	public void placeholdersAreDroppedWithoutPreferences() {
		// With null preferences the placeholder part and the part without '=' are both dropped;
		// the plain lang and year parts stay in order.
		assertEquals("lang=pt&year=2024", process(null, "lang=pt&n=${aluno.id.codeAluno}&broken&year=2024"));
		// When every part is dropped, the result is empty, with no stray '&'.
		assertEquals("", process(null, "n=${aluno.id.codeAluno}&f=${funcionario.codeFuncionario}"));
		// A null parameter string gives an empty string, not null.
		assertEquals("", process(null, null));
	}

	@Test
	public void placeholdersOfAnotherOrUnknownProfileAreDropped() {
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(10L, 1234L));
		SIGESInstanceImpl.add(aluno);
		NetpaPreferences student = new NetpaPreferences();
		student.setAluno(true);
		student.setCodeCurso("10");
		student.setCodeAluno("1234");

		// Only the aluno placeholder matches the student's profile; the funcionario, candidato and
		// unknown foo parts are dropped, and the kept parts stay in order.
		assertEquals("lang=pt&n=1234", process(student,
				"f=${funcionario.codeFuncionario}&lang=pt&c=${candidato.id.codeCandidato}&x=${foo.bar}&n=${aluno.id.codeAluno}"));
		// Preferences with no profile flag drop the placeholder, even though an Alunos record is
		// registered.
		assertEquals("lang=pt", process(new NetpaPreferences(), "n=${aluno.id.codeAluno}&lang=pt"));
	}
}
