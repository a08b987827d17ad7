// Stand-in for the CDP SDK's answer wrapper.
package library.cdpdata.com.cdplibrary.bean;

public class BaseModel<T> {
    public String code;
    public String message;
    public boolean success;
    public T data;
}
