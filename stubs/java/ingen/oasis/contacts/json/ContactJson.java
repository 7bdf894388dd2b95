// Stand-in for the host's contact JSON: a contact's ids and name as a JSON object (keys id, dbid,
// customerid, name; a value never set is left out).
package ingen.oasis.contacts.json;

import norian.json.JObject;

public class ContactJson {
    final JObject jo = new JObject();

    public void setID(String str) {
        jo.set("id", str);
    }

    public void setDBID(String str) {
        jo.set("dbid", str);
    }

    public void setCustomerID(String str) {
        jo.set("customerid", str);
    }

    public void setName(String str) {
        jo.set("name", str);
    }

    public JObject json() {
        return jo;
    }
}
