// Stand-in for the host's attachment owner: a record (quote, order, ...) that files can be
// attached to.
package ingen.oasis.swing.attachments;

public interface IAttachmentFactory {
}
