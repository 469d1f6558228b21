// Stand-in for the framework class pt.bratevex.mailnet.entities.mail.MailnetList that this project calls; plain, called members only.
package pt.bratevex.mailnet.entities.mail;

// A stage of the framework; the project only reads its simple name as the stage id.
public class MailnetList {
}
