// Stand-in for the CDP SDK's answer to init: the products open to the user.
package library.cdpdata.com.cdplibrary.bean;

import java.util.List;

public class CheckUserModel {
    public List<String> interfaceProductOne;
    public List<String> interfaceProductTwo;

    @Override
    public String toString() {
        return "CheckUserModel{interfaceProductOne=" + interfaceProductOne + ", interfaceProductTwo=" + interfaceProductTwo + "}";
    }
}
