/*
 * The two outcomes a reply can report: OK or ERROR.
 */
package pro.userx.server.model.response;

public enum Status {
    OK,
    ERROR
}
