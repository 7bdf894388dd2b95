// Stand-in for the maker's print devices: what a report document draws on a printer (a PDF file
// or the preview), in points from the top left of the page.
package istad.print.templates;

interface Canvas {
    void startPage(float fWidth, float fHeight) throws Exception;

    /** Text whose baseline starts at x, y; font 0 Helvetica, 1 Times, 2 Courier; style 1 bold, 2 italic. */
    void text(float x, float y, String str, int nFont, int nStyle, float fSize, int nRGB) throws Exception;

    void fill(float x, float y, float w, float h, int nRGB) throws Exception;

    void rect(float x, float y, float w, float h, int nRGB) throws Exception;

    /** A clickable area that sends the command to the listener (the preview only). */
    void link(float x, float y, float w, float h, String strCommand);

    /** The end of one document's pages. */
    void endDocument() throws Exception;
}
