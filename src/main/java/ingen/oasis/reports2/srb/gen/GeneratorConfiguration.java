/*
 * Holds one generator entry read from an XML node: the constructor scans the node's direct
 * children and keeps the values of those named Name, Description and Class, which the getters
 * return. Children with other names are ignored, a missing child leaves its field null, and a
 * repeated one keeps its last value.
 */
package ingen.oasis.reports2.srb.gen;

import norian.xml.doc.IXMLNode;

public class GeneratorConfiguration
{
   String strName;
   String strDescription;
   String strClass;

   public GeneratorConfiguration(IXMLNode node) throws Exception
   {

      if (node.getChildren() != null)
      {
         for (IXMLNode nodeP : node.getChildren())
         {
            if ((nodeP != null) && (nodeP.getNodeName() != null))
            {
               if (nodeP.getNodeName().equals("Name"))
               {
                  strName = nodeP.getNodeValue();
               }
               else if (nodeP.getNodeName().equals("Description"))
               {
                  strDescription = nodeP.getNodeValue();
               }
               else if (nodeP.getNodeName().equals("Class"))
               {
                  strClass = nodeP.getNodeValue();
               }
            }
         }
      }
   }

   public String getName()
   {
      return strName;
   }

   public String getDescription()
   {
      return strDescription;
   }

   public String getClassName()
   {
      return strClass;
   }
}
